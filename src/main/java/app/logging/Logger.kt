package app.logging

import android.util.Log
import com.teldevo.shared.common.errors.HtgError

/**
 * Writes reported errors to the Android log under their category tag.
 */
object Logger {
    fun debug(error: HtgError) {
        Log.d(error.tag, error.message ?: error.throwable.message, error.throwable)
    }

    fun warning(error: HtgError) {
        Log.w(error.tag, error.message ?: error.throwable.message, error.throwable)
    }

    fun error(error: HtgError) {
        Log.e(error.tag, error.message ?: error.throwable.message, error.throwable)
    }
}
