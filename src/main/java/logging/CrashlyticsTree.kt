package logging

import android.util.Log
import app.logging.Logger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import javax.inject.Inject

/**
 * Hands errors to Crashlytics as non-fatal exceptions: every line at error priority that carries
 * a throwable, reported errors included.
 */
class CrashlyticsTree @Inject constructor() : Logger.Tree() {

    override fun log(priority: Int, tag: String, message: String, throwable: Throwable?) {
        if (priority >= Log.ERROR && throwable != null) {
            FirebaseCrashlytics.getInstance().recordException(throwable)
        }
    }
}
