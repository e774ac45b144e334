package app.bottombar

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Lets a scrolling page hide the bottom navigation bar along with its own app bar.
 */
class BottomNavigationScrollHandler {

    private val events = MutableSharedFlow<OffsetEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * [ratio] of the bar's height to hide, from 0 to 1.
     */
    fun onOffsetChanged(ratio: Float) {
        events.tryEmit(OffsetEvent.Changed(ratio.coerceIn(0f, 1f)))
    }

    fun reset() {
        events.tryEmit(OffsetEvent.Reset)
    }

    fun offsetEvents(): Flow<OffsetEvent> = events
}
