/*
 * Keeps location details in an in-memory map keyed by location id, filling it from the main API,
 * and separately turns top locations from another API into feed items. getLocations and
 * getCachedLocationsAndFetchMissing both split the requested ids into cached and uncached ones and
 * send only the uncached ids to fetchFromApi, which writes every successful result into the map
 * through storeLocations. The map only grows, so later calls find more ids already cached.
 */
package app.location

import api.MainApi
import app.errors.logging.logException
import feeditems.LocationItem
import com.teldevo.data.models.TopLocation
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.Image
import com.teldevo.shared.common.model.LocationDetails
import com.teldevo.shared.common.util.StringFormat
import io.reactivex.Single
import timber.log.Timber

class LocationRepository2(
    private val mainApi: MainApi,
    private val locationsApi: TopLocationsApi,
) : LocationRepository {
    /**
     * Shared by every lookup and written only by storeLocations, with no locking.
     */
    private val cache = mutableMapOf<String, LocationDetails>()

    override suspend fun getTopLocations(timezone: Int): List<LocationItem> {
        return locationsApi.getTopLocations(timezone).locations.map {
            it.toLocation()
        }
    }

    override fun getLocations(locationIds: List<String>): Single<List<LocationDetails>> {
        // The cached part is read when getLocations is called, while the uncached ids are computed
        // only once the Single is subscribed.
        val cachedLocations = Single.just(getCachedLocations(locationIds))
        return cachedLocations.flatMap { locations ->
            val missing = collectUncached(locationIds)
            if (missing.isEmpty()) {
                Single.just(locations)
            } else {
                // Result keeps cached entries in request order, then appends fetched ones; e.g.
                // request [a, b] with only b cached yields b followed by what the API returns for
                // a.
                fetchFromApi(missing).map { newLocations ->
                    locations.toMutableList().apply {
                        addAll(newLocations)
                    }
                }
            }
        }
    }

    // Returns the cached locations right away; the missing ones are fetched in the background.
    override fun getCachedLocationsAndFetchMissing(locationIds: List<String>): List<LocationDetails> {
        getCachedLocations(locationIds).let { locations ->
            collectUncached(locationIds).let {
                if (it.isNotEmpty())
                    // ignoreElement drops the fetched list; errors are logged as transport errors
                    // and never reach the caller.
                    fetchFromApi(it).ignoreElement().subscribe({}, { error ->
                        error.logException(AppErrorCategory.transport)
                    })
            }
            return locations
        }
    }

    private fun getCachedLocations(locationIds: List<String>): List<LocationDetails> {
        val locations = ArrayList<LocationDetails>()
        val foundIds = ArrayList<String>()
        // Ids absent from the map are skipped, so the result can be shorter than the input; a
        // repeated id yields repeated entries.
        for (locationId in locationIds) {
            val location = cache[locationId]
            if (location != null) {
                locations.add(location)
                foundIds.add(locationId)
            }
        }
        // Logs "zero" instead of an empty join when no id was found.
        Timber.d(
            "Locations %s were found in cache.", if (foundIds.isNotEmpty()) StringFormat.join(foundIds.toTypedArray())
            else "zero"
        )
        return locations
    }

    private fun collectUncached(locationIds: List<String>): List<String> =
        locationIds
            .filter { !cache.containsKey(it) }
            .also {
                Timber.d(
                    "Locations %s were not found in cache.", if (it.isNotEmpty()) StringFormat.join(it.toTypedArray())
                    else "zero"
                )
            }

    private fun fetchFromApi(missing: List<String>) =
        mainApi.getLocationDetails(missing.toTypedArray())
            .map {
                it.locations
            }
            .doOnSuccess {
                // A null list from the API stores nothing and is passed on unchanged.
                it?.also {
                    storeLocations(it)
                }
            }

    private fun storeLocations(locations: List<LocationDetails>) {
        for (location in locations) {
            // A later entry with the same id overwrites the earlier one.
            cache[location.locationId] = location
        }
    }

    /**
     * Image sizes map one to one: small, medium and large.
     */
    private fun TopLocation.toLocation(): LocationItem {
        return LocationItem(
            LocationItem.Data(
                locationId = this.id,
                name = this.label,
                image = Image(
                    small = this.images.small,
                    medium = this.images.medium,
                    large = this.images.large,
                )
            )
        )
    }
}
