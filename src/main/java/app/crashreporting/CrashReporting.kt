package app.crashreporting

import android.app.Application
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Records uncaught exceptions with Crashlytics before the previous handler (normally the
 * system's, which ends the process) gets them.
 */
class CrashReporting private constructor() {

    private var installed = false

    /** Only the first call installs the handler. */
    @Synchronized
    fun install(app: Application) {
        if (installed) return
        installed = true
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            FirebaseCrashlytics.getInstance().recordException(error)
            previous?.uncaughtException(thread, error)
        }
    }

    companion object {
        val instance: CrashReporting = CrashReporting()
    }
}
