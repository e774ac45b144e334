package features

import app.build.AppBuild

/**
 * Whether the app's debug tools are on.
 */
object FeatureFlags {

    /** True in debug builds only. */
    @JvmStatic
    fun isEnabled(): Boolean = AppBuild.isDebug()
}
