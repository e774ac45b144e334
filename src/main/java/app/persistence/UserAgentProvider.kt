/*
 * Builds a user agent by filling the supplied format with the app name, screen size and density,
 * OS release, version name and code, and the hashed install id.
 */
package app.persistence

import android.content.Context
import android.os.Build
import app.build.AppBuildInfo
import appinfo.AppInfo
import util.DimensionUtils
import encoding.HashEncoder

class UserAgentProvider internal constructor(
    private val context: Context,
    private val appState: AppPersistentState,
    private val userAgentFormat: String
) {
    fun buildUserAgent(): String {
        // The format's placeholders take these seven arguments in order; too few arguments makes
        // String.format throw, and extra ones are ignored.
        return String.format(
            userAgentFormat,
            AppInfo.appName(),
            DimensionUtils.screenSize(context),
            DimensionUtils.screenDensity(context),
            Build.VERSION.RELEASE,
            AppBuildInfo.versionName(),
            AppBuildInfo.versionCode(),
            userAgent
        )
    }

    // Hashed install id, filled into the last slot of the format.
    val userAgent: String by lazy {
        HashEncoder.encode(appState.installId)
    }
}
