package views

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.updatePadding
import kotlin.math.min

/**
 * Padding and elevation helpers for views that sit under the system bars.
 */
object ViewPaddings {

    /** Replaces the top padding of [view] with [top] pixels, keeping the other sides. */
    @JvmStatic
    fun setTopPadding(view: View, top: Int) {
        view.updatePadding(top = top)
    }

    /** Replaces the bottom padding of [view] with [bottom] pixels, keeping the other sides. */
    @JvmStatic
    fun setBottomPadding(view: View, bottom: Int) {
        view.updatePadding(bottom = bottom)
    }

    /**
     * Raises [view] as content scrolls under it: the elevation grows with [scrollOffset] pixels up
     * to [maxElevationDp] dp, and is zero while the content is at its top.
     */
    @JvmStatic
    fun applyScrollElevation(view: View, scrollOffset: Int, maxElevationDp: Int) {
        val maxElevation = maxElevationDp * view.resources.displayMetrics.density
        ViewCompat.setElevation(view, min(scrollOffset.toFloat(), maxElevation).coerceAtLeast(0f))
    }
}
