/*
 * Declares four ways to start impression tracking, each with a different source of item
 * visibility. Three watch a RecyclerView: one with an app bar, one with extra events, one with an
 * app bar and a label. The fourth takes ready-made streams of appearing and disappearing
 * impressions.
 */
package impressiontracking

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.teldevo.shared.common.tracking.TrackingScreen
import io.reactivex.Observable
import tracking.Tracker
import viewtracking.Impression

/**
 * Tracks impressions of the items of a list: an item counts once it stayed visible for its
 * delay while [visibility] says the list itself is shown.
 */
interface ImpressionTracker {
    /**
     * itemAllocator gives the impression for each adapter position, or null when the item at that
     * position is not tracked.
     */
    fun trackScrollAndAppBar(
        tracker: Tracker,
        trackingScreen: TrackingScreen,
        recycler: RecyclerView,
        appBarLayout: AppBarLayout,
        itemAllocator: ItemProvider,
        visibility: Observable<Boolean>,
    )

    /**
     * The extra stream is typed Observable<*>, so it can emit values of any type.
     */
    fun trackWithAdditionalScrollChanges(
        tracker: Tracker,
        trackingScreen: TrackingScreen,
        recycler: RecyclerView,
        itemAllocator: ItemProvider,
        visibility: Observable<Boolean>,
        additionalScrollChanges: Observable<*>,
    )

    /**
     * No list is needed: NestedRecyclerImpressionsTracker calls this with its VisibilityTracker's
     * becameVisible and becameInvisible streams and a null label.
     */
    fun trackItemAppearance(
        tracker: Tracker,
        screen: TrackingScreen,
        appearingItem: Observable<Impression>,
        disappearingItem: Observable<Impression>,
        label: String?,
    )

    /**
     * Takes the same inputs as trackScrollAndAppBar plus a label, which may be null.
     */
    fun trackWithAppBarLabel(
        tracker: Tracker,
        trackingScreen: TrackingScreen,
        recycler: RecyclerView,
        appBarLayout: AppBarLayout,
        itemAllocator: ItemProvider,
        visibility: Observable<Boolean>,
        label: String?,
    )
}
