package app.location

/** The units (room or apartment types) of the offers shown on the details screen. */
interface UnitsFeed
