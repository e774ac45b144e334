package levels

import android.util.Log

/** Severity of a log entry, with the Android log [priority] it is written at. */
enum class LogLevel(val priority: Int) {
    ERROR(Log.ERROR),
    WARNING(Log.WARN),
    INFO(Log.INFO),
    DEBUG(Log.DEBUG),
    VERBOSE(Log.VERBOSE),
}
