package conversation

import chat.ConversationItem
import chat.Rating
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds the user's conversations with the assistant and sends what the user says in them.
 */
interface ConversationProvider {

    /** The conversations, oldest first; the last one is the current. */
    val conversations: StateFlow<List<ConversationItem>>

    /** The current conversation, or null before the first message. */
    fun getConversation(): ConversationItem?

    /**
     * Sends [text] in the conversation [conversationId] (started by this message if it is not the
     * current one) and adds the assistant's reply; a failed send marks the message failed.
     */
    suspend fun sendMessage(conversationId: String, text: String)

    /** Sends the failed message [messageId] again. */
    suspend fun resend(messageId: String)

    /** Rates the assistant's message [messageId]; a null [rating] clears the rating. */
    suspend fun submitRating(messageId: String, rating: Rating?)

    /** Sends the user's written feedback on the assistant's message [messageId]. */
    suspend fun sendFeedback(messageId: String, text: String)

    /**
     * Forgets the current conversation, e.g. when the user signs out.
     */
    fun clear()
}
