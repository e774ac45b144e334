package tracking

import com.teldevo.shared.common.model.SearchOrigin
import com.teldevo.shared.common.tracking.TrackingScreen

/**
 * Tracks that a search was started on [screen]; [origin] says from where, e.g. a recent search.
 */
fun trackSearch(tracker: Tracker, screen: TrackingScreen, origin: SearchOrigin) {
    tracker.search(screen)
        .param(TrackingParameter.METHOD, origin.name.lowercase())
        .track()
}
