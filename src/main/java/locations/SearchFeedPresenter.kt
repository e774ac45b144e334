package locations

import app.location.LocationRepository
import feed.FeedItem
import io.reactivex.Observable
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.rx2.rxSingle

/**
 * Prepares search feed rows for display: a feed with a popular destinations row gets the top
 * locations for the user's time zone right after that row. Without such a row, or when the
 * locations can't be loaded, the rows are shown as they are.
 */
class SearchFeedPresenter(private val locationRepository: LocationRepository) {

    fun present(feedItems: List<FeedItem>): Observable<List<FeedItem>> {
        val locationsIndex = feedItems.indexOfFirst { it.type.isLocations() }
        if (locationsIndex < 0) {
            return Observable.just(feedItems)
        }
        return rxSingle { locationRepository.getTopLocations(timezoneOffsetHours()) }
            .map<List<FeedItem>> { locations ->
                feedItems.take(locationsIndex + 1) + locations + feedItems.drop(locationsIndex + 1)
            }
            .onErrorReturnItem(feedItems)
            .toObservable()
    }

    private fun timezoneOffsetHours(): Int {
        val offsetMillis = TimeZone.getDefault().getOffset(System.currentTimeMillis())
        return TimeUnit.MILLISECONDS.toHours(offsetMillis.toLong()).toInt()
    }
}
