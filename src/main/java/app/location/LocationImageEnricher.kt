/*
 * Emits the feed list at once, then looks up images for the entries of its first locations item
 * and emits the same list again. The entries are updated in place, so the second emission carries
 * the same objects with images filled in.
 */
package app.location

import app.errors.logging.logException
import feed.FeedItem
import app.feed.items.LocationsFeedItem
import com.teldevo.logging.AppErrorCategory
import io.reactivex.Observable

class LocationImageEnricher(private val locations: LocationRepository) {

    fun withLocationImages(feedItems: List<FeedItem>): Observable<List<FeedItem>> {
        return Observable.create { emitter ->
            emitter.onNext(feedItems)

            // Only the first locations-typed item is enriched. If it is not a LocationsFeedItem,
            // the cast gives null and only the first emission happens.
            val items = feedItems.firstOrNull { it.type.isLocations() } as? LocationsFeedItem

            if (items != null && items.locations.isNotEmpty()) {
                val locationsList = items.locations
                // Setting the request as the emitter's disposable cancels it when the subscriber
                // disposes.
                emitter.setDisposable(locations
                    .getLocations(locationsList.map { it.locationId })
                    .subscribe({ result ->
                        val updatedLocations = locationsList.toMutableList()
                        updatedLocations
                            .forEach { item ->
                                val locationInfo = result.find { it.locationId == item.locationId }
                                locationInfo?.image?.let {
                                    item.image = it
                                }
                            }
                        items.locations = updatedLocations
                        // Emit the feed again once the images are filled in
                        emitter.onNext(feedItems)
                    }, { logException(it, AppErrorCategory.locations()) }))
            }
        }
    }
}
