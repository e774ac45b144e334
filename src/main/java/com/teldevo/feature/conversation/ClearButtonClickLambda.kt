/*
 * Click handler that sends a ClearHistory event through onEvent each time it is invoked.
 */
package com.teldevo.feature.conversation

class ClearButtonClickLambda(
    private val onEvent: (ConversationContract.ConversationEvent) -> Unit,
) : Function0<Unit> {

    override fun invoke() {
        onEvent(ConversationContract.ConversationEvent.ClearHistory)
    }
}
