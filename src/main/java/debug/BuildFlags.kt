package debug

import android.os.Build

/**
 * Facts about the build the app runs as.
 */
object BuildFlags {

    /** True under unit tests (Robolectric), where crash reporting and tracking stay off. */
    @JvmStatic
    fun isTest(): Boolean = Build.FINGERPRINT == ROBOLECTRIC_FINGERPRINT

    private const val ROBOLECTRIC_FINGERPRINT = "robolectric"
}
