package app.location

import feeditems.LocationItem

/** Source of the locations offered as search destinations. */
interface LocationRepository {
    /** The most searched destinations for the user's [timezone] offset. */
    suspend fun getTopLocations(timezone: Int): List<LocationItem>
}
