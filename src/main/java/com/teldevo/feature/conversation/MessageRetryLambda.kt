package com.teldevo.feature.conversation

/**
 * Sends MessageRetry for the one message captured at construction.
 */
class MessageRetryLambda(
    private val onEvent: (AutocompleteUiState.ConversationEvent) -> Unit,
    private val message: AutocompleteUiState.ConversationMessage,
) : Function0<Unit> {

    override fun invoke() {
        onEvent(AutocompleteUiState.ConversationEvent.MessageRetry(message))
    }
}
