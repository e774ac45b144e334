package impressions

import com.teldevo.shared.common.tracking.TrackingScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tracking.SelectionItem
import tracking.Tracker
import viewtracking.Impression

/**
 * Tracks the impressions of the elements of one screen from the visibility they report: an
 * element counts once it stayed at least half visible for its delay, and each one counts once.
 */
class ImpressionsTrackerProxy(private val tracker: Tracker, private val scope: CoroutineScope) {

    private var screen = TrackingScreen.UNKNOWN
    private val pending = mutableMapOf<String, Job>()
    private val tracked = mutableSetOf<String>()

    fun setScreen(screen: TrackingScreen) {
        this.screen = screen
    }

    fun trackImpression(item: SelectionItem, impression: Impression) {
        if (item !is SelectionItem.Bounds || item.percentage < 50f) {
            pending.remove(impression.id)?.cancel()
        } else if (impression.id !in tracked && impression.id !in pending) {
            pending[impression.id] = scope.launch {
                delay(impression.delay.toLong())
                pending.remove(impression.id)
                tracked += impression.id
                impression.track(tracker, screen, null)
            }
        }
    }
}
