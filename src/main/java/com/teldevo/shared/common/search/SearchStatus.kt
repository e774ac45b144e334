package com.teldevo.shared.common.search

/**
 * Where a search or its feed stands: [idle] before it runs, [cleared] when its results were
 * dropped for a new search, [live] while the first results load, [paging] / [pricePooling] while
 * more offers or prices load, [completed] once everything is loaded.
 */
data class SearchStatus(val state: State) {

    enum class State { IDLE, CLEARED, LIVE, PAGING, PRICE_POLLING, COMPLETED }

    val isIdle: Boolean get() = state == State.IDLE
    val isCleared: Boolean get() = state == State.CLEARED
    val isLive: Boolean get() = state == State.LIVE
    val isCompleted: Boolean get() = state == State.COMPLETED

    fun isPricePooling(): Boolean = state == State.PRICE_POLLING

    override fun toString(): String = state.name

    companion object {
        @JvmStatic fun idle() = SearchStatus(State.IDLE)
        @JvmStatic fun cleared() = SearchStatus(State.CLEARED)
        @JvmStatic fun live() = SearchStatus(State.LIVE)
        @JvmStatic fun paging() = SearchStatus(State.PAGING)
        @JvmStatic fun pricePooling() = SearchStatus(State.PRICE_POLLING)
        @JvmStatic fun completed() = SearchStatus(State.COMPLETED)
    }
}
