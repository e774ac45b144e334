package tracking

import com.teldevo.shared.common.search.SearchParams
import com.teldevo.shared.common.tracking.TrackingScreen

/**
 * Sends the search event of [screen] with each of [searchParams] as a parameter; nothing is sent
 * without params.
 */
fun trackSearchParams(tracker: Tracker, screen: TrackingScreen, searchParams: SearchParams?) {
    if (searchParams == null) {
        return
    }
    val builder = tracker.search(screen)
    searchParams.toMap().forEach { (key, value) -> builder.parameters[key] = value }
    builder.track()
}
