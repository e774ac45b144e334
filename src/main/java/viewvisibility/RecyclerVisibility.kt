package viewvisibility

import android.graphics.Rect
import android.view.View

object RecyclerVisibility {
    /** Whether [view] is shown and at least part of it is on screen. */
    @JvmStatic
    fun isVisible(view: View): Boolean = view.isShown && view.getGlobalVisibleRect(Rect())
}
