package com.teldevo.feature.conversation

import ui.selection.SelectionItem

/**
 * Pairs the tapped selection item with the message it came from.
 */
class MessageTapLambda(
    private val onEvent: (AutocompleteUiState.ConversationEvent) -> Unit,
    private val message: AutocompleteUiState.ConversationMessage,
) : (SelectionItem) -> Unit {

    override fun invoke(it: SelectionItem) {
        onEvent(AutocompleteUiState.ConversationEvent.TextSelected(it, message))
    }
}
