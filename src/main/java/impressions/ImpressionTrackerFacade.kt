/*
 * Gives Java callers one static entry point that tracks item impressions in a RecyclerView and
 * rechecks visibility whenever the list scrolls.
 */
package impressions

import tracking.Tracker
import androidx.recyclerview.widget.RecyclerView
import com.teldevo.shared.common.tracking.TrackingScreen
import io.reactivex.Observable
import rxrecycler.RecyclerViewEvents
import impressiontracking.ItemProvider

internal object ImpressionTrackerFacade {

    /**
     * One instance is shared by all calls, and the shown class holds no state.
     */
    private val impl = ImpressionTrackerImpl()

    @JvmStatic
    fun track(tracker: Tracker, trackingScreen: TrackingScreen, recycler: RecyclerView, itemAllocator: ItemProvider, visibility: Observable<Boolean>) {
        impl.trackWithAdditionalScrollChanges(tracker, trackingScreen, recycler, itemAllocator, visibility, RecyclerViewEvents.scrollEvents(recycler))
    }
}
