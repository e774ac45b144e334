/*
 * Publishes reported errors to collectors with a replay of one, so a new collector sees the latest
 * error, or null once clearIfLatest has cleared it.
 */
package app.session3

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import reporting.ErrorReporter

class ErrorChannel : ErrorReporter {

    private val channel = MutableSharedFlow<Throwable?>(replay = 1)

    override suspend fun report(e: Throwable) {
        channel.emit(e)
    }

    val flow: SharedFlow<Throwable?>
        get() = channel.asSharedFlow()

    suspend fun clearIfLatest(e: Throwable) {
        // only clear when no newer error was emitted in the meantime
        if (channel.replayCache.lastOrNull() == e) {
            channel.emit(null)
        }
    }
}
