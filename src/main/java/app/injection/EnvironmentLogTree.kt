/*
 * Routes entries given to this LogSink into the app's own logging. An ErrorEntry at ERROR or
 * WARNING goes to logException under the sdk2 category with the matching ErrorLevel. Error entries
 * at other levels and all message entries go to Logger with an Android Log priority derived from
 * the level.
 */
package app.injection

import android.util.Log
import logging.ErrorEntry
import logging.LogEntry
import levels.LogLevel
import logging.LogSink
import logging.MessageEntry
import app.logging.Logger
import app.errors.logging.ErrorLevel
import app.errors.logging.logException
import com.teldevo.environment.EnvironmentErrorCategory

class EnvironmentLogTree : LogSink {

    /**
     * Maps each LogLevel to the android.util.Log priority of the same severity, for example
     * WARNING to Log.WARN.
     */
    private fun LogLevel.toPriority(): Int {
        return when(this) {
            LogLevel.ERROR -> Log.ERROR
            LogLevel.WARNING -> Log.WARN
            LogLevel.INFO -> Log.INFO
            LogLevel.DEBUG -> Log.DEBUG
            LogLevel.VERBOSE -> Log.VERBOSE
        }
    }

    override fun log(level: LogLevel, entry: LogEntry) {
        when (entry) {
            is ErrorEntry -> {
                when(level) {
                    LogLevel.ERROR -> {
                        entry.throwable.logException(EnvironmentErrorCategory.instance.sdk2,
                            level = ErrorLevel.ERROR)
                    }
                    LogLevel.WARNING -> {
                        entry.throwable.logException(EnvironmentErrorCategory.instance.sdk2,
                            level = ErrorLevel.WARNING)
                    }
                    else -> {
                        // At INFO, DEBUG and VERBOSE a throwable is only written to Logger and is
                        // not reported through logException.
                        Logger.logThrowable(level.toPriority(), entry.throwable)
                    }
                }
            }
            is MessageEntry -> Logger.log(level.toPriority(), entry.message)
        }
    }
}
