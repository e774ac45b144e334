package visibility

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Watches the items of a RecyclerView and reports each change of an item's [VisibilityState] to
 * the listener: on scroll, on layout changes, when items attach or detach, and on [refresh].
 */
class VisibilityMonitor {

    private var listener: VisibilityListener? = null
    private var recyclerView: RecyclerView? = null
    private val lastStates = HashMap<View, VisibilityState>()

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            refresh()
        }
    }

    private val attachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            view.post { refresh() }
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            val holder = recyclerView?.getChildViewHolder(view) ?: return
            report(view, holder, VisibilityState.INVISIBLE)
        }
    }

    private val layoutListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> refresh() }

    fun setListener(listener: VisibilityListener?) {
        this.listener = listener
    }

    /** Starts watching [view]; an earlier list is let go first. */
    fun attach(view: RecyclerView) {
        detach()
        recyclerView = view
        view.addOnScrollListener(scrollListener)
        view.addOnChildAttachStateChangeListener(attachListener)
        view.addOnLayoutChangeListener(layoutListener)
        refresh()
    }

    fun detach() {
        recyclerView?.let {
            it.removeOnScrollListener(scrollListener)
            it.removeOnChildAttachStateChangeListener(attachListener)
            it.removeOnLayoutChangeListener(layoutListener)
        }
        recyclerView = null
        lastStates.clear()
    }

    /** Forgets the reported states, so the next [refresh] reports every shown item again. */
    fun clear() {
        lastStates.clear()
    }

    /** Measures every shown item and reports those whose state changed. */
    fun refresh() {
        val view = recyclerView ?: return
        val parentRect = Rect()
        if (!view.getGlobalVisibleRect(parentRect)) parentRect.setEmpty()
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            val holder = view.getChildViewHolder(child) ?: continue
            report(child, holder, stateOf(child, parentRect))
        }
    }

    private fun stateOf(child: View, parentRect: Rect): VisibilityState {
        val area = child.width * child.height
        val childRect = Rect()
        if (area == 0 || parentRect.isEmpty || !child.getGlobalVisibleRect(childRect) ||
            !childRect.intersect(parentRect)
        ) {
            return VisibilityState.INVISIBLE
        }
        val shown = childRect.width() * childRect.height()
        return if (shown * 2 >= area) VisibilityState.VISIBLE else VisibilityState.PARTIALLY_VISIBLE
    }

    private fun report(child: View, holder: RecyclerView.ViewHolder, state: VisibilityState) {
        val last = lastStates[child]
        // An item never reported as shown has nothing to report when it is not shown.
        if (last == state || (last == null && state == VisibilityState.INVISIBLE)) return
        lastStates[child] = state
        listener?.onVisibilityChanged(holder, state)
    }
}
