/*
 * Discards every ConversationEvent, for use wherever an onEvent callback is required but no
 * reaction is wanted.
 */
package com.teldevo.feature.conversation

import com.teldevo.feature.conversation.ConversationContract.ConversationEvent

private object NoOpEventHandler : (ConversationEvent) -> Unit {
    fun accept(event: ConversationEvent) {
        // Events are ignored.
    }

    override fun invoke(event: ConversationEvent) {
        accept(event)
    }
}
