package com.teldevo.feature.conversation

/**
 * Maps a message to its text, typed Any to fit generic selectors.
 */
object MessagePartTextSelector : Function1<AutocompleteUiState.ConversationMessage, Any> {

    override fun invoke(it: AutocompleteUiState.ConversationMessage): Any = it.text
}
