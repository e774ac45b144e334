package decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces a list's items apart: [verticalSpacing] between rows and [horizontalSpacing] between
 * columns, half on each side of every item.
 */
class ItemSpacingDecoration private constructor(
    private val verticalSpacing: Int,
    private val horizontalSpacing: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(horizontalSpacing / 2, verticalSpacing / 2, horizontalSpacing / 2, verticalSpacing / 2)
    }

    companion object {
        @JvmStatic
        fun create(verticalSpacing: Int, horizontalSpacing: Int): ItemSpacingDecoration =
            ItemSpacingDecoration(verticalSpacing, horizontalSpacing)
    }
}
