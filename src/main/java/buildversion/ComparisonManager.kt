package buildversion

import android.os.Build

/**
 * Reads the Android version the app runs on, so that version checks can be replaced in tests.
 */
class ComparisonManager {
    fun getSdkInt(): Int = Build.VERSION.SDK_INT
}
