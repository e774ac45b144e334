package trees

import android.content.Context
import android.util.Log
import app.logging.Logger
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors

/**
 * Keeps the app's own log on the device: every line logged through [Logger] is appended, with its
 * time, priority and tag and the stack trace of its throwable, to a file in the app's files
 * directory. Writing happens on a background thread, in the order lines are logged. Once the file
 * passes [MAX_FILE_BYTES] it becomes the previous log and a new one is started, so at most two
 * files are kept.
 */
class AppLogTree(private val context: Context) : Logger.Tree() {

    /** Read on [executor] only, so the disk is not touched on the caller's thread. */
    private val directory by lazy { File(context.filesDir, DIRECTORY) }
    private val executor = Executors.newSingleThreadExecutor()
    private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    override fun log(priority: Int, tag: String, message: String, throwable: Throwable?) {
        val time = System.currentTimeMillis()
        executor.execute { write(format(time, priority, tag, message, throwable)) }
    }

    /** Runs on [executor] only, as [timeFormat] is not thread-safe. */
    private fun format(time: Long, priority: Int, tag: String, message: String, throwable: Throwable?): String =
        buildString {
            append(timeFormat.format(Date(time)))
            append(' ')
            append(priorityLetter(priority))
            append('/')
            append(tag)
            append(": ")
            append(message)
            if (throwable != null) {
                append('\n')
                append(Log.getStackTraceString(throwable))
            }
            append('\n')
        }

    private fun write(line: String) {
        // A log that cannot be written is given up on silently: logging the failure would come
        // back here.
        runCatching {
            directory.mkdirs()
            val file = File(directory, FILE_NAME)
            if (file.length() > MAX_FILE_BYTES) {
                file.renameTo(File(directory, PREVIOUS_FILE_NAME))
            }
            file.appendText(line)
        }
    }

    private fun priorityLetter(priority: Int): Char = when (priority) {
        Log.VERBOSE -> 'V'
        Log.DEBUG -> 'D'
        Log.INFO -> 'I'
        Log.WARN -> 'W'
        Log.ERROR -> 'E'
        else -> 'A'
    }

    private companion object {
        const val DIRECTORY = "logs"
        const val FILE_NAME = "app.log"
        const val PREVIOUS_FILE_NAME = "app.log.1"
        const val MAX_FILE_BYTES = 512 * 1024L
    }
}
