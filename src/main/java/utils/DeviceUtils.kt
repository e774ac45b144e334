package utils

import android.content.res.Configuration
import android.content.res.Resources

/**
 * Screen-class checks made against the given [Resources], so they follow the current configuration.
 */
object DeviceUtils {

    private const val TABLET_MIN_WIDTH_DP = 600

    /** True when the smallest screen width is at least 600dp. */
    @JvmStatic
    fun isTablet(resources: Resources): Boolean =
        resources.configuration.smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP

    /** True for large and extra-large screen layouts. */
    @JvmStatic
    fun isLargeScreen(resources: Resources): Boolean {
        val size = resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }
}
