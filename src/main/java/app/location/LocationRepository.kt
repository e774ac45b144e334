package app.location

import com.teldevo.shared.common.model.LocationDetails
import feeditems.LocationItem
import io.reactivex.Single

/** Source of the locations offered as search destinations. */
interface LocationRepository {
    /** The most searched destinations for the user's [timezone] offset. */
    suspend fun getTopLocations(timezone: Int): List<LocationItem>

    /** The details of the locations with [locationIds], from the cache where known, else fetched. */
    fun getLocations(locationIds: List<String>): Single<List<LocationDetails>>

    /** The cached details of [locationIds] right away; the missing ones are fetched for later calls. */
    fun getCachedLocationsAndFetchMissing(locationIds: List<String>): List<LocationDetails>
}
