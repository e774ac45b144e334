package app.logging

import android.util.Log
import app.errors.logging.logException
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.errors.HtgError
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Writes reported errors to the Android log under their category tag, and formatted debug and
 * info messages under a given tag ([tag]) or [DEFAULT_TAG].
 *
 * Reported errors and lines logged at a priority ([log], [logThrowable]) also go to every planted
 * [Tree].
 */
object Logger {
    private const val DEFAULT_TAG = "App"

    private val trees = CopyOnWriteArrayList<Tree>()

    /** Adds [tree]; it receives everything logged from now on. */
    fun plant(tree: Tree) {
        trees += tree
    }

    fun debug(error: HtgError) {
        Log.d(error.tag, error.message ?: error.throwable.message, error.throwable)
        trees.forEach { it.logError(Log.DEBUG, error) }
    }

    fun warning(error: HtgError) {
        Log.w(error.tag, error.message ?: error.throwable.message, error.throwable)
        trees.forEach { it.logError(Log.WARN, error) }
    }

    fun error(error: HtgError) {
        Log.e(error.tag, error.message ?: error.throwable.message, error.throwable)
        trees.forEach { it.logError(Log.ERROR, error) }
    }

    /** Writes [message] at the Android log [priority]. */
    fun log(priority: Int, message: String) {
        Log.println(priority, DEFAULT_TAG, message)
        trees.forEach { it.log(priority, DEFAULT_TAG, message, null) }
    }

    /** Writes [throwable] with its stack trace at the Android log [priority]. */
    fun logThrowable(priority: Int, throwable: Throwable) {
        val message = throwable.message.orEmpty()
        Log.println(priority, DEFAULT_TAG, message + "\n" + Log.getStackTraceString(throwable))
        trees.forEach { it.log(priority, DEFAULT_TAG, message, throwable) }
    }

    /** A destination of log lines besides the Android log. */
    abstract class Tree {
        /** A line at the Android log [priority], with the [throwable] it is about, if any. */
        abstract fun log(priority: Int, tag: String, message: String, throwable: Throwable?)

        /** A reported error; goes to [log] under the error's tag unless a tree handles it apart. */
        open fun logError(priority: Int, error: HtgError) {
            log(priority, error.tag, error.message ?: error.throwable.message.orEmpty(), error.throwable)
        }
    }

    /**
     * Turns throwables logged at error priority through [logThrowable] into reported errors, so
     * they reach the same destinations as errors reported with logException. Reported errors
     * themselves are left alone, as they are reported already.
     */
    class ErrorTree : Tree() {
        override fun log(priority: Int, tag: String, message: String, throwable: Throwable?) {
            if (priority >= Log.ERROR && throwable != null) {
                throwable.logException(AppErrorCategory.default, message)
            }
        }

        override fun logError(priority: Int, error: HtgError) = Unit
    }

    fun debug(message: String, vararg args: Any?) = tag(DEFAULT_TAG).d(message, *args)

    fun d(message: String, vararg args: Any?) = tag(DEFAULT_TAG).d(message, *args)

    fun i(message: String, vararg args: Any?) = tag(DEFAULT_TAG).i(message, *args)

    @JvmStatic
    fun e(message: String, vararg args: Any?) = tag(DEFAULT_TAG).e(message, *args)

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

        fun e(message: String, vararg args: Any?) {
            Log.e(tag, format(message, args))
        }

        fun info(message: String, vararg args: Any?) = i(message, *args)

        fun log(message: String, vararg args: Any?) = d(message, *args)

        private fun format(message: String, args: Array<out Any?>): String =
            if (args.isEmpty()) message else String.format(message, *args)
    }
}
