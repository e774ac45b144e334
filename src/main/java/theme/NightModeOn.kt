package theme

import android.content.res.Configuration

/**
 * True when the night bits of [Configuration.uiMode] say night mode is on.
 */
fun Configuration.isNightModeOn(): Boolean =
    (uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
