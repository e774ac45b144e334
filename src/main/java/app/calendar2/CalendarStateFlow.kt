/*
 * Wraps a hot shared flow of calendar State snapshots that callers push with emitState and
 * collectors read through stateFlow.
 */
package app.calendar2

import com.teldevo.shared.common.search.SearchParams
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class CalendarStateFlow {
    data class State(
        val titleProvider: TitleProvider,
        val isComplete: Boolean,
        val updatedSearchParams: SearchParams?,
        val tabIndex: Int,
    )

    /**
     * With no replay or buffer, a state emitted while nothing collects is lost, and emit suspends
     * until every collector has taken it.
     */
    private val events = MutableSharedFlow<State>()
    val stateFlow: SharedFlow<State> = events.asSharedFlow()

    suspend fun emitState(state: State) {
        events.emit(state)
    }
}
