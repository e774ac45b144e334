package logging

import android.util.Log
import app.logging.Logger
import levels.LogLevel

private const val ERROR_TAG = "Environment"

/**
 * Writes [error] with its stack trace to the Android log at [level].
 */
fun Logger.logError(level: LogLevel, error: Throwable) {
    Log.println(level.priority, ERROR_TAG, error.message + "\n" + Log.getStackTraceString(error))
}
