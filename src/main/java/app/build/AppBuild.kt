package app.build

import android.os.Build

/**
 * Facts about the running build that code without an [AppBuildInfo] instance needs.
 */
object AppBuild {
    /** This build is assembled without a debug variant. */
    private const val BUILD_TYPE = AppBuildInfo.PRODUCTION

    @JvmStatic
    fun isDebug(): Boolean = BUILD_TYPE == AppBuildInfo.DEBUG

    /** True when running under unit tests (Robolectric), where nothing may be sent. */
    @JvmStatic
    fun isTest(): Boolean = Build.FINGERPRINT == "robolectric"
}
