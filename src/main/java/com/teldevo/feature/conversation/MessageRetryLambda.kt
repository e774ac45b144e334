/*
 * Per-message retry handler that sends a MessageRetry event naming the captured message through
 * onEvent.
 */
package com.teldevo.feature.conversation

class MessageRetryLambda(
    private val onEvent: (ConversationContract.ConversationEvent) -> Unit,
    private val message: ConversationContract.ConversationMessage,
) : Function0<Unit> {

    override fun invoke() {
        onEvent(ConversationContract.ConversationEvent.MessageRetry(message))
    }
}
