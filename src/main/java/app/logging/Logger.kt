package app.logging

import android.util.Log
import com.teldevo.shared.common.errors.HtgError

/**
 * Writes reported errors to the Android log under their category tag, and formatted debug and
 * info messages under a given tag ([tag]) or [DEFAULT_TAG].
 */
object Logger {
    private const val DEFAULT_TAG = "App"

    fun debug(error: HtgError) {
        Log.d(error.tag, error.message ?: error.throwable.message, error.throwable)
    }

    fun warning(error: HtgError) {
        Log.w(error.tag, error.message ?: error.throwable.message, error.throwable)
    }

    fun error(error: HtgError) {
        Log.e(error.tag, error.message ?: error.throwable.message, error.throwable)
    }

    fun debug(message: String, vararg args: Any?) = tag(DEFAULT_TAG).d(message, *args)

    fun d(message: String, vararg args: Any?) = tag(DEFAULT_TAG).d(message, *args)

    fun i(message: String, vararg args: Any?) = tag(DEFAULT_TAG).i(message, *args)

    fun tag(tag: String): Tagged = Tagged(tag)

    fun t(tag: String): Tagged = Tagged(tag)

    /** Messages under one tag; a message with args is a String.format pattern. */
    class Tagged(private val tag: String) {
        fun d(message: String, vararg args: Any?) {
            Log.d(tag, format(message, args))
        }

        fun i(message: String, vararg args: Any?) {
            Log.i(tag, format(message, args))
        }

        fun info(message: String, vararg args: Any?) = i(message, *args)

        fun log(message: String, vararg args: Any?) = d(message, *args)

        private fun format(message: String, args: Array<out Any?>): String =
            if (args.isEmpty()) message else String.format(message, *args)
    }
}
