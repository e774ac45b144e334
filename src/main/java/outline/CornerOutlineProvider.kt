package outline

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** A view's outline with its corners rounded by [cornerRadius] pixels. */
class CornerOutlineProvider(private val cornerRadius: Int) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, cornerRadius.toFloat())
    }
}
