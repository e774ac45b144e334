package uisupport

import android.view.View
import views.ViewPaddings

/** Pads this view by the system bar's [topInset], e.g. so a toolbar sits below the status bar. */
fun View.applyTopInset(topInset: Int) {
    ViewPaddings.setTopPadding(this, topInset)
}

/**
 * Raises this view, e.g. an app bar, as content scrolls under it: up to [maxElevationDp] dp
 * following [scrollOffset] pixels.
 */
fun View.updateElevation(scrollOffset: Int, maxElevationDp: Int) {
    ViewPaddings.applyScrollElevation(this, scrollOffset, maxElevationDp)
}
