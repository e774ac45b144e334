/*
 * Copy handler that sends a Copy event with the captured message's text and offers taken from
 * AiOffers.
 */
package com.teldevo.feature.conversation

class MessageCopyLambda(
    private val onEvent: (ConversationContract.ConversationEvent) -> Unit,
    private val message: ConversationContract.ConversationMessage,
    private val offers: ConversationContract.AiOffers,
) : Function0<Unit> {

    override fun invoke() {
        onEvent(
            ConversationContract.ConversationEvent.Copy(
                text = message.text,
                offers = offers.offers(),
            ),
        )
    }
}
