/*
 * Lines RecyclerView items up with one edge of the list and reports the item the list comes to
 * rest on. Choosing the snap view, the fling target and the scroll distance all rest on
 * distanceToEdge, so the item chosen and the distance scrolled agree. snapPosition is shared
 * between attaching and the scroll listener: each new attach resets it, and the listener updates
 * it only when a settled position differs from it.
 */
package snapping

import android.view.View
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import kotlin.math.abs
import snaphelper.OnSnapPositionListener

/**
 * Snaps the item nearest to the [direction] edge of the list onto that edge. A fling faster than
 * [flingVelocity] moves at most [pageSize] items on; a slower one settles on the nearest item.
 */
class PagingSnapHelper(
    private val direction: SnapDirection,
    private val pageSize: Int,
    private val flingVelocity: Int,
) : SnapHelper() {

    private var snapPositionListener: OnSnapPositionListener? = null
    /**
     * Last position reported to the listener; it is NO_POSITION until the first idle settle, so
     * the first settle is always reported.
     */
    private var snapPosition = RecyclerView.NO_POSITION
    private var attachedRecyclerView: RecyclerView? = null
    private var scrollListener: RecyclerView.OnScrollListener? = null

    /** [listener] hears the position of the item the list settles on, each time it changes. */
    fun setOnSnapPositionListener(listener: OnSnapPositionListener?) {
        snapPositionListener = listener
    }

    /**
     * super runs first on every call; re-attaching the same list returns early and keeps its
     * listener and last position. Otherwise the old list's listener is removed before a new one is
     * added, so a list passed earlier stops reporting.
     */
    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        super.attachToRecyclerView(recyclerView)
        if (recyclerView === attachedRecyclerView) return
        scrollListener?.let { attachedRecyclerView?.removeOnScrollListener(it) }
        scrollListener = null
        attachedRecyclerView = recyclerView
        snapPosition = RecyclerView.NO_POSITION
        if (recyclerView == null) return
        val listener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Only a list at rest reports, so a fling is reported once it has settled, not
                // while it moves.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                val layoutManager = recyclerView.layoutManager ?: return
                val position = findSnapView(layoutManager)?.let(layoutManager::getPosition) ?: return
                if (position != snapPosition) {
                    snapPosition = position
                    snapPositionListener?.onSnapPositionChanged(position)
                }
            }
        }
        scrollListener = listener
        recyclerView.addOnScrollListener(listener)
    }

    /**
     * Index 0 is x and index 1 is y; an axis the layout manager cannot scroll stays 0.
     */
    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val distance = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            distance[0] = distanceToEdge(targetView, OrientationHelper.createHorizontalHelper(layoutManager))
        }
        if (layoutManager.canScrollVertically()) {
            distance[1] = distanceToEdge(targetView, OrientationHelper.createVerticalHelper(layoutManager))
        }
        return distance
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        val helper = helperFor(layoutManager) ?: return null
        // On a tie the first child wins; with no children the result is null.
        return (0 until layoutManager.childCount)
            .mapNotNull { layoutManager.getChildAt(it) }
            .minByOrNull { abs(distanceToEdge(it, helper)) }
    }

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        val snapView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
        val current = layoutManager.getPosition(snapView)
        val velocity = if (layoutManager.canScrollHorizontally()) velocityX else velocityY
        // A speed equal to flingVelocity already counts as a fling. E.g. current 5, pageSize 3,
        // fast forward fling: 8, clamped to 6 with 7 items; a fast backward fling from 1 gives -2,
        // clamped to 0.
        if (abs(velocity) < flingVelocity) return current
        val step = if (velocity > 0) pageSize else -pageSize
        return (current + step).coerceIn(0, layoutManager.itemCount - 1)
    }

    /**
     * A list that scrolls both ways is measured horizontally.
     */
    private fun helperFor(layoutManager: RecyclerView.LayoutManager): OrientationHelper? = when {
        layoutManager.canScrollHorizontally() -> OrientationHelper.createHorizontalHelper(layoutManager)
        layoutManager.canScrollVertically() -> OrientationHelper.createVerticalHelper(layoutManager)
        else -> null
    }

    /**
     * Signed pixels to scroll: a view starting at 120 with start padding 16 gives 104 for START;
     * for END a negative value means the view ends before the edge.
     */
    private fun distanceToEdge(view: View, helper: OrientationHelper): Int = when (direction) {
        SnapDirection.START -> helper.getDecoratedStart(view) - helper.startAfterPadding
        SnapDirection.END -> helper.getDecoratedEnd(view) - helper.endAfterPadding
    }
}
