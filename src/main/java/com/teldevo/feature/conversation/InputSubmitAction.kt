/*
 * Wraps the event callback as a no-argument action that emits SendMessage on each call, so it can
 * be remembered as a submit handler.
 */
package com.teldevo.feature.conversation

internal class InputSubmitAction(
    private val onEvent: (ConversationContract.ConversationEvent) -> Unit
) : () -> Unit {
    override fun invoke() {
        onEvent(ConversationContract.ConversationEvent.SendMessage)
    }
}
