package device

import android.content.res.Configuration
import android.content.res.Resources

/**
 * The device's screen class, read from the system configuration at each call.
 */
object DeviceType {

    private const val TABLET_MIN_WIDTH_DP = 600

    /** True on devices whose smallest screen width is at least 600dp. */
    @JvmStatic
    fun isTablet(): Boolean = Resources.getSystem().configuration.smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP

    /** True for large and extra-large screen layouts. */
    @JvmStatic
    fun isLargeScreen(): Boolean {
        val size = Resources.getSystem().configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }
}
