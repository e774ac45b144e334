/*
 * Text selection handler that forwards each SelectionItem, paired with the captured message, as a
 * TextSelected event.
 */
package com.teldevo.feature.conversation

import tracking.SelectionItem

class MessageTapLambda(
    private val onEvent: (ConversationContract.ConversationEvent) -> Unit,
    private val message: ConversationContract.ConversationMessage,
) : (SelectionItem) -> Unit {

    override fun invoke(it: SelectionItem) {
        onEvent(ConversationContract.ConversationEvent.TextSelected(it, message))
    }
}
