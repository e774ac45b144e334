/*
 * Wraps onEvent as a no-argument function: each invocation forwards ConversationEvent.Action
 * through onAction.
 */
package com.teldevo.feature.conversation

import com.teldevo.feature.conversation.ConversationContract.ConversationEvent

private class ActionHandler(
    private val onEvent: (ConversationEvent) -> Unit,
) : () -> Unit {
    fun onAction() {
        onEvent(ConversationEvent.Action)
    }

    override fun invoke() {
        onAction()
    }
}
