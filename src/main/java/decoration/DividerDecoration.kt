/*
 * Reserves space for a divider drawable in getItemOffsets and paints it into that space in onDraw,
 * which runs before the rows themselves are drawn. Both methods use hasDivider for the space below
 * a row and the same height rule, so the painted dividers match the gaps. The drawable is loaded
 * once and cached.
 */
package decoration

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the drawable [divider] below each row of a list; [showFirst] adds one above the first row,
 * [showLast] keeps the one below the last.
 */
class DividerDecoration private constructor(
    @DrawableRes private val divider: Int,
    private val showFirst: Boolean,
    private val showLast: Boolean,
) : RecyclerView.ItemDecoration() {

    private var drawable: Drawable? = null

    private fun drawable(parent: RecyclerView): Drawable =
        drawable ?: ContextCompat.getDrawable(parent.context, divider)!!.also { drawable = it }

    private fun hasDivider(parent: RecyclerView, view: View): Boolean {
        val position = parent.getChildAdapterPosition(view)
        // Rows without an adapter position get no divider. With itemCount 5, positions 0 to 3 get
        // one, and position 4 gets one only when showLast is set.
        return position != RecyclerView.NO_POSITION && (showLast || position < (parent.adapter?.itemCount ?: 0) - 1)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A drawable with no intrinsic height reports -1, so at least 1 pixel of space is kept.
        val height = drawable(parent).intrinsicHeight.coerceAtLeast(1)
        if (showFirst && parent.getChildAdapterPosition(view) == 0) outRect.top = height
        if (hasDivider(parent, view)) outRect.bottom = height
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = drawable(parent)
        val height = divider.intrinsicHeight.coerceAtLeast(1)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (showFirst && parent.getChildAdapterPosition(child) == 0) {
                divider.setBounds(parent.paddingLeft, child.top - height, parent.width - parent.paddingRight, child.top)
                divider.draw(canvas)
            }
            if (!hasDivider(parent, child)) continue
            divider.setBounds(parent.paddingLeft, child.bottom, parent.width - parent.paddingRight, child.bottom + height)
            divider.draw(canvas)
        }
    }

    companion object {
        fun create(@DrawableRes divider: Int, showFirst: Boolean, showLast: Boolean) = DividerDecoration(divider, showFirst, showLast)
    }
}
