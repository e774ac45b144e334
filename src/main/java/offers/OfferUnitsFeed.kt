package offers

import app.location.UnitsFeed

/** The units of offers; the offers of this app's servers list none. */
class OfferUnitsFeed : UnitsFeed
