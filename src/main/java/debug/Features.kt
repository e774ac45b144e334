package debug

import app.build.AppBuild

/**
 * Switches of the app's error and log reporting.
 */
object Features {

    /** Crashlytics gets nothing from debug builds and unit tests. */
    @JvmStatic
    fun isCrashlyticsDisabled(): Boolean = AppBuild.isDebug() || BuildFlags.isTest()

    /** Under unit tests, throwables logged at error priority are not turned into reported errors. */
    @JvmStatic
    fun isRemoteLogDisabled(): Boolean = BuildFlags.isTest()
}
