/*
 * Dismiss handler that sends a Dismiss event carrying the captured ConversationUi state through
 * onEvent when invoked.
 */
package com.teldevo.feature.conversation

class DismissEventLambda(
    private val onEvent: (ConversationContract.ConversationEvent) -> Unit,
    private val state: ConversationContract.ConversationUi,
) : Function0<Unit> {

    override fun invoke() {
        onEvent(ConversationContract.ConversationEvent.Dismiss(state))
    }
}
