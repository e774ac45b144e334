package com.teldevo.feature.conversation

class MessageCopyLambda(
    private val onEvent: (AutocompleteUiState.ConversationEvent) -> Unit,
    private val message: AutocompleteUiState.ConversationMessage,
    private val offers: AutocompleteUiState.AiOffers,
) : Function0<Unit> {

    /**
     * Copy carries the message text and the offers list, not the message object.
     */
    override fun invoke() {
        onEvent(
            AutocompleteUiState.ConversationEvent.Copy(
                text = message.text,
                offers = offers.offers,
            ),
        )
    }
}
