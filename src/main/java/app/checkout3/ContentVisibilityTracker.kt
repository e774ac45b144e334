package app.checkout3

import android.view.ViewGroup
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import app.views.scrollStateChanges
import io.reactivex.Observable
import io.reactivex.rxkotlin.toObservable

/**
 * Tracks visibility of views on screen inside a [childGroupView].
 *
 * Observables that return [Pair]<[Int], [Boolean]> will return the [View.id]
 * of a [View] and whether or not the [View] is visible on screen.
 *
 * @param screenHeightDelta Return a value that will be subtracted from the screen height.
 * @param contentVisibilityChanges Here the tracker gets external information about if the content is currently visible or out of sight.
 */
class ContentVisibilityTracker(
    scrollView: NestedScrollView,
    childGroupView: ViewGroup,
    contentVisibilityChanges: Observable<Boolean>,
    screenHeightDelta: () -> Int = { 0 }
) {

    // Last reported raw on-screen state per view id. A child is emitted only when its state
    // differs from this entry, so children sharing an id share one entry.
    private val visibilityByViewId = mutableMapOf<Int, Boolean>()
    private val visibilityChanges: Observable<Pair<Int, Boolean>>

    init {
        // Every scroll-state or content change rechecks all direct children.
        val childVisibilityChanges = Observable.merge(scrollView.scrollStateChanges(), contentVisibilityChanges)
            .flatMap { childGroupView.childVisibilityChanges(screenHeightDelta) }

        // Nothing emits until contentVisibilityChanges has emitted once. A content change re-pairs
        // only the latest child pair, and the map keeps raw state, not this combined value.
        visibilityChanges =
            Observable.combineLatest(contentVisibilityChanges, childVisibilityChanges, { isContentVisible, isTargetVisible -> Pair(
                isTargetVisible.first,
                isContentVisible && isTargetVisible.second
            ) })
    }

    /**
     * Emits a [Pair] that contains the [View.id] of a [View] and whether
     * or not it is visible on the screen.
     */
    fun observeDistinctVisibility(): Observable<Pair<Int, Boolean>> = visibilityChanges
        .doOnSubscribe { visibilityByViewId.clear() }
        .distinctUntilChanged()

    /**
     * Emits a [Pair] that contains the [View.id] of direct-children [View]s of this [ViewGroup]
     * and whether or not they are visible on the screen.
     *
     * Only emits a value when a [View]'s visibility status changes.
     */
    private fun ViewGroup.childVisibilityChanges(screenHeightDelta: () -> Int) = this.children
        .map { it.id to it.isShownOnScreen(screenHeightDelta()) }
        .filter { visibilityByViewId[it.first] != it.second }
        .onEach { visibilityByViewId[it.first] = it.second }.toObservable()
}
