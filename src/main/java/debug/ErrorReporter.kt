package debug

import android.util.Log
import app.logging.Logger

/**
 * The process's handler of uncaught exceptions: writes the crash, with its stack trace, to the
 * app's log (and so to every planted log tree), then hands it on to the handler it was set up
 * with, which ends the process.
 */
class ErrorReporter private constructor() : Thread.UncaughtExceptionHandler {

    @Volatile
    private var next: Thread.UncaughtExceptionHandler? = null

    /**
     * Makes this the default handler of uncaught exceptions, passing each one on to [next]
     * afterwards. Calling it again only changes [next].
     */
    fun setup(next: Thread.UncaughtExceptionHandler?) {
        // Passing this reporter itself would loop forever.
        this.next = next.takeIf { it !== this }
        if (Thread.getDefaultUncaughtExceptionHandler() !== this) {
            Thread.setDefaultUncaughtExceptionHandler(this)
        }
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        // Logged as a message, without the throwable, so the trees that report throwables as
        // non-fatal errors don't report the crash a second time.
        runCatching {
            Logger.log(Log.ASSERT, "Uncaught exception in thread ${thread.name}\n${Log.getStackTraceString(throwable)}")
        }
        next?.uncaughtException(thread, throwable)
    }

    companion object {
        /**
         * The default handler there was before this class was loaded: the platform's, or the
         * crash reporter's once it has installed itself.
         */
        @JvmField
        val DEFAULT: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

        private val instance = ErrorReporter()

        @JvmStatic
        fun get(): ErrorReporter = instance
    }
}
