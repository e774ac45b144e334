package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.teldevo.R

/**
 * Space around the offer cards of [recyclerView]. Rows for which [isFullWidth] is true (banners,
 * headers, content blocks) only get space below them; offer cards get half the gap on each side,
 * so cards next to each other in a grid are a full gap apart.
 */
class OfferItemDecoration(
    private val recyclerView: RecyclerView,
    private val isFullWidth: (Int) -> Boolean,
) : RecyclerView.ItemDecoration() {

    private val gap = recyclerView.resources.getDimensionPixelSize(R.dimen.offer_item_spacing)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        if (isFullWidth(position)) {
            outRect.set(0, 0, 0, gap)
        } else {
            outRect.set(gap / 2, 0, gap / 2, gap)
        }
    }

    /** Removes this decoration from the list, so it no longer holds on to the list's items. */
    fun release() {
        recyclerView.removeItemDecoration(this)
    }
}
