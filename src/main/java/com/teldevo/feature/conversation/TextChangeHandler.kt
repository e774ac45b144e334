/*
 * Forwards each new text as ConversationEvent.InputChanged to onEvent, so it can serve as a
 * (String) -> Unit callback.
 */
package com.teldevo.feature.conversation

import com.teldevo.feature.conversation.ConversationContract.ConversationEvent

internal class TextChangeHandler(
    private val onEvent: (ConversationEvent) -> Unit,
) : (String) -> Unit {
    fun onTextChanged(text: String) {
        onEvent(ConversationEvent.InputChanged(text))
    }

    override fun invoke(text: String) {
        onTextChanged(text)
    }
}
