package reporting

/**
 * Receives errors that the main screen shows to the user.
 */
interface ErrorReporter {
    suspend fun report(e: Throwable)
}
