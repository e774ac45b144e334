package com.teldevo.feature.conversation

/**
 * Turns a click into AiFailureRetry carrying the failure state it was built with.
 */
class ErrorButtonClickLambda(
    private val onEvent: (AutocompleteUiState.ConversationEvent) -> Unit,
    private val state: AutocompleteUiState.AiFailure,
) : Function0<Unit> {

    override fun invoke() {
        onEvent(AutocompleteUiState.ConversationEvent.AiFailureRetry(state))
    }
}
