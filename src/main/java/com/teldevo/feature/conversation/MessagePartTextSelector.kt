/*
 * Key selector that keys a message by its text, so messages with equal text produce equal keys.
 */
package com.teldevo.feature.conversation

object MessagePartTextSelector : Function1<ConversationContract.ConversationMessage, Any> {

    override fun invoke(it: ConversationContract.ConversationMessage): Any = it.text
}
