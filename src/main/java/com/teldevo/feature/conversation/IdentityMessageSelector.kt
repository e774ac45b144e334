package com.teldevo.feature.conversation

/**
 * Returns the message unchanged, for callers that need the whole object.
 */
object IdentityMessageSelector : Function1<AutocompleteUiState.ConversationMessage, Any> {

    override fun invoke(it: AutocompleteUiState.ConversationMessage): Any = it
}
