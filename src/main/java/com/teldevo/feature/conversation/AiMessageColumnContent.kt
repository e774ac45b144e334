package com.teldevo.feature.conversation

import androidx.compose.runtime.Composable
import app.ui.modifier.HtgColumnScope

class AiMessageColumnContent(
    private val state: AutocompleteUiState.ConversationState,
    private val onEvent: (AutocompleteUiState.ConversationEvent) -> Unit,
) {

    /**
     * The text is always rendered as not from the user, with rating controls below it.
     */
    @Composable
    fun HtgColumnScope.renderContent() {
        messageTextContent(text = state.text, isFromUser = false)

        MessageRatingUi(
            state = state,
            onEvent = onEvent,
        )
    }
}
