package theme

import android.content.res.Configuration
import buildversion.ComparisonManager

/**
 * Determines if the current configuration has night mode active.
 *
 * For Android 11+ (API 30), uses the built-in isNightModeActive property.
 * For older versions, checks the UI_MODE_NIGHT_MASK bits manually.
 *
 * @param buildVersionInteractor Used to check the current Android version
 * @return true if night mode is active, false otherwise
 */
fun Configuration.isNightModeActive(
    buildVersionInteractor: ComparisonManager = ComparisonManager()
): Boolean {
    // Configuration.isNightModeActive exists only from API 30. Before that the night bits of
    // uiMode are read, and UI_MODE_NIGHT_UNDEFINED counts as not night.
    return if (buildVersionInteractor.getSdkInt() >= 30) {
        // Android 11+: Use the built-in property
        isNightModeActive
    } else {
        // Android 10 and below: Check the night mode bits manually
        (uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }
}
