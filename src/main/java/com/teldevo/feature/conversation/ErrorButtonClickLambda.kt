/*
 * Error button handler that sends a Retry event with the captured AiFailure state through onEvent
 * when invoked.
 */
package com.teldevo.feature.conversation

class ErrorButtonClickLambda(
    private val onEvent: (ConversationContract.ConversationEvent) -> Unit,
    private val state: ConversationContract.AiFailure,
) : Function0<Unit> {

    override fun invoke() {
        onEvent(ConversationContract.ConversationEvent.Retry(state))
    }
}
