package listtracking

import androidx.recyclerview.widget.RecyclerView
import com.teldevo.shared.common.tracking.TrackingScreen
import impressions.ImpressionTrackerFacade
import impressiontracking.ItemProvider
import io.reactivex.Observable
import tracking.Tracker

/**
 * Tracks impressions of the items of [recyclerView] that [itemProvider] names, while [visibility]
 * says the list is shown.
 */
fun Tracker.trackListImpressions(
    screen: TrackingScreen,
    recyclerView: RecyclerView,
    itemProvider: ItemProvider,
    visibility: Observable<Boolean>,
) {
    ImpressionTrackerFacade.track(this, screen, recyclerView, itemProvider, visibility)
}
