package app.dorrevio

import kotlinx.coroutines.flow.SharedFlow

/** The booking confirmation page's order: loaded once asked, then each load's result on [flow]. */
interface LorroRixStore {
    val flow: SharedFlow<LorroRixEvent>
    val state: LorroRixState

    suspend fun load()
}

/** A load's result. */
data class LorroRixEvent(val state: LorroRixState)
