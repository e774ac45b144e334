package com.teldevo.ui.screens.search

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Screen state of the search that outlives the search view model; kept in the saved state so a
 * recreated screen does not open the preselected offer again.
 */
class SearchMviViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {

    /** [isSelectionHandled]: the preselected offer was opened (or there was none to open). */
    data class State(val isSelectionHandled: Boolean = false)

    private val mutableState = MutableStateFlow(State(savedStateHandle[KEY_SELECTION_HANDLED] ?: false))

    val state: StateFlow<State> = mutableState.asStateFlow()

    fun onSelectionHandled() {
        savedStateHandle[KEY_SELECTION_HANDLED] = true
        mutableState.update { it.copy(isSelectionHandled = true) }
    }

    private companion object {
        const val KEY_SELECTION_HANDLED = "selection_handled"
    }
}
