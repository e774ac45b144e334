/*
 * Turns changes in RecyclerView visibility into impression events. Each public entry builds a
 * VisibilityTracker from a visibility stream and a trigger stream, then passes its appear and
 * disappear streams to trackItemAppearance. An item is tracked only if no disappearance with the
 * same id arrives before its delay runs out. The entries differ in what triggers a recheck: app
 * bar offset changes, events the caller supplies, or visibility values recomputed on scroll and
 * offset, with an optional label passed through.
 */
package impressions

import tracking.Tracker
import rxrecycler.RecyclerViewEvents
import app.logging.Logger
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.EmptyBody
import com.teldevo.shared.common.tracking.TrackingScreen
import app.errors.logging.logException
import io.reactivex.Observable
import viewvisibility.RecyclerVisibility
import impressiontracking.ImpressionTracker
import impressiontracking.ItemProvider
import viewtracking.Impression as FeedItem
import rxappbar.AppBarLayoutEvents
import java.util.concurrent.TimeUnit

internal class ImpressionTrackerImpl : ImpressionTracker {
    override fun trackScrollAndAppBar(tracker: Tracker,
                                      trackingScreen: TrackingScreen,
                                      recycler: RecyclerView,
                                      appBarLayout: AppBarLayout,
                                      itemAllocator: ItemProvider,
                                      visibility: Observable<Boolean>) {
        // Scroll events and offset events have different payloads, so both are mapped to EmptyBody
        // before they are merged into one trigger stream.
        val scroll = RecyclerViewEvents.scrollEvents(recycler).map<EmptyBody>({ EmptyBody })
        val vOffsetChanges = AppBarLayoutEvents.offsetChanges(appBarLayout).map<EmptyBody>({ EmptyBody })
        val scrollChanges = Observable.merge<EmptyBody>(scroll, vOffsetChanges)
        val visibilityTracker = VisibilityTracker(recycler, visibility, scrollChanges, itemAllocator)
        // Impressions from this path carry no label.
        trackItemAppearance(tracker, trackingScreen, visibilityTracker.becameVisible,
                visibilityTracker.becameInvisible, null)
    }

    override fun trackWithAdditionalScrollChanges(tracker: Tracker,
                                                  trackingScreen: TrackingScreen,
                                                  recycler: RecyclerView,
                                                  itemAllocator: ItemProvider,
                                                  visibility: Observable<Boolean>,
                                                  additionalScrollChanges: Observable<*>) {
        val visibilityTracker = VisibilityTracker(recycler, visibility, additionalScrollChanges, itemAllocator)
        trackItemAppearance(tracker, trackingScreen, visibilityTracker.becameVisible,
                visibilityTracker.becameInvisible, null)
    }

    override fun trackItemAppearance(tracker: Tracker,
                                     screen: TrackingScreen,
                                     appearingItem: Observable<FeedItem>,
                                     disappearingItem: Observable<FeedItem>,
                                     label: String?) {

        // Each appearance starts its own timer. With a delay of 1000 ms, an item that disappears
        // after 400 ms cancels its timer and is never tracked, while an item still visible at 1000
        // ms is tracked once. Errors in the appearance stream are logged under the impression
        // tracking category.
        appearingItem
                .doOnNext { Logger.debug("Impressionable item appeared: %s", it) }
                .subscribe(
                        { item ->
                            // Track the impression only if the item stays visible for its delay
                            Observable.timer(item.delay.toLong(), TimeUnit.MILLISECONDS)
                                    .takeUntil(disappearingItem.filter { it.id == item.id })
                                    .subscribe { item.track(tracker, screen, label) }
                        },
                        { logException(it, AppErrorCategory.impressionTracking()) })

        // Disappearances are only logged here; the takeUntil filter above subscribes to the same
        // stream separately to do the cancelling.
        disappearingItem.forEach { Logger.debug("Impressionable item disappeared: %s", it) }
    }

    override fun trackWithAppBarLabel(tracker: Tracker, trackingScreen: TrackingScreen, recycler: RecyclerView, appBarLayout: AppBarLayout, itemAllocator: ItemProvider, visibility: Observable<Boolean>, label: String?) {
        // Scroll and app bar offset events are turned into fresh visibility values and merged with
        // the caller's stream, so the tracker needs no extra trigger stream.
        val guaranteedEmitterConsideringNewItems = Observable.merge(
                visibility,
                RecyclerViewEvents.scrollEvents(recycler).map { RecyclerVisibility.isVisible(recycler) },
                AppBarLayoutEvents.offsetChanges(appBarLayout).map { RecyclerVisibility.isVisible(recycler) })
        val visibilityTracker = VisibilityTracker(recycler, guaranteedEmitterConsideringNewItems, Observable.empty<Any>(), itemAllocator)
        trackItemAppearance(tracker, trackingScreen, visibilityTracker.becameVisible,
                visibilityTracker.becameInvisible, label)
    }

}
