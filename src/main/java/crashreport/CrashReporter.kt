package crashreport

import core.FeatureFlags

/**
 * Looks at a reported throwable; only app frames are of interest, so throwables without any are
 * skipped.
 */
object CrashReporter {
    private const val APP_PACKAGE = "com.teldevo"

    private val analyzedFrames = mutableSetOf<String>()

    @JvmStatic
    @Synchronized
    fun analyze(e: Throwable?) {
        if (e == null || !FeatureFlags.isEventLoggingEnabled()) return
        e.stackTrace
            .filter { it.className.startsWith(APP_PACKAGE) }
            .forEach { analyzedFrames.add(it.className) }
    }
}
