package shared.common.interfaces

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.Toolbar

/** What a screen fragment asks of the activity that hosts it. */
interface BaseActivityInterface {
    /**
     * Makes [toolbar] the activity's action bar.
     *
     * @param showUpButton shows the navigation (up) icon.
     * @param homeButtonEnabled lets the home button react to taps.
     * @param showTitle shows the activity's title in the toolbar.
     * @param navigationIcon the navigation icon; 0 keeps the toolbar's own.
     */
    fun setupToolbar(
        toolbar: Toolbar,
        showUpButton: Boolean,
        homeButtonEnabled: Boolean,
        showTitle: Boolean,
        @DrawableRes navigationIcon: Int = 0,
    )
}
