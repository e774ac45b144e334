/*
 * Key selector that returns the conversation message itself as the key.
 */
package com.teldevo.feature.conversation

object IdentityMessageSelector : Function1<ConversationContract.ConversationMessage, Any> {

    override fun invoke(it: ConversationContract.ConversationMessage): Any = it
}
