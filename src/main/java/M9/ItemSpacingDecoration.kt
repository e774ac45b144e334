package M9

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts [verticalSpacing] above every item but the first row and [horizontalSpacing] before every
 * item but the first, so spacing appears only between items.
 */
class ItemSpacingDecoration private constructor(
    private val verticalSpacing: Int,
    private val horizontalSpacing: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position <= 0) return
        outRect.top = verticalSpacing
        outRect.left = horizontalSpacing
    }

    companion object {
        @JvmStatic
        fun create(verticalSpacing: Int, horizontalSpacing: Int): ItemSpacingDecoration =
            ItemSpacingDecoration(verticalSpacing, horizontalSpacing)
    }
}
