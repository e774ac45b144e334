package logging

import levels.LogLevel

/**
 * Receives what the environment SDK logs: each entry with its [LogLevel].
 */
interface LogSink {
    fun log(level: LogLevel, entry: LogEntry)
}

/** One thing the environment SDK logs: an error or a message. */
sealed interface LogEntry

/** A failure, with the [throwable] that caused it. */
data class ErrorEntry(val throwable: Throwable) : LogEntry

/** A plain text [message]. */
data class MessageEntry(val message: String) : LogEntry
