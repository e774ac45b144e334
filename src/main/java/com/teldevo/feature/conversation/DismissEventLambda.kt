package com.teldevo.feature.conversation

/**
 * Captures one state, so a click sends Dismiss for that state.
 */
class DismissEventLambda(
    private val onEvent: (AutocompleteUiState.ConversationEvent) -> Unit,
    private val state: AutocompleteUiState.ConversationState,
) : Function0<Unit> {

    override fun invoke() {
        onEvent(AutocompleteUiState.ConversationEvent.Dismiss(state))
    }
}
