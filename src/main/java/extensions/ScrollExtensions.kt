package extensions

import android.graphics.Rect
import android.view.View
import androidx.core.widget.NestedScrollView

/** Scrolls smoothly so that [child], anywhere inside this view, is at the top of it. */
fun NestedScrollView.scrollIntoView(child: View) {
    val bounds = Rect()
    child.getDrawingRect(bounds)
    offsetDescendantRectToMyCoords(child, bounds)
    smoothScrollTo(0, bounds.top)
}
