package decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts [verticalSpacing] above and [horizontalSpacing] before every item but the first, so the
 * spacing appears only between items, never at the list's edges.
 */
class ItemSpacingDecoration private constructor(
    private val verticalSpacing: Int,
    private val horizontalSpacing: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) <= 0) return
        outRect.top = verticalSpacing
        outRect.left = horizontalSpacing
    }

    companion object {
        @JvmStatic
        fun create(verticalSpacing: Int, horizontalSpacing: Int): ItemSpacingDecoration =
            ItemSpacingDecoration(verticalSpacing, horizontalSpacing)
    }
}
