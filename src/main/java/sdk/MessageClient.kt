package sdk

import chat.Rating
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The assistant server's calls about the user's answers to its messages, relative to the
 * environment's API base URL.
 */
interface MessageClient {

    /** Sends the user's written feedback on one of the assistant's messages. */
    @POST("conversations/{id}/feedback")
    suspend fun sendMessage(@Path("id") conversationId: String, @Body request: MessageRequest)

    /** Sets (or, with a null rating, clears) the user's rating of one of the assistant's messages. */
    @POST("conversations/ratings")
    suspend fun update(@Body update: MessageUpdate)
}

/** The feedback [text] on the assistant's message [messageId]. */
data class MessageRequest(val messageId: String, val text: String)

/** The user's [rating] of the message [messageId] of the conversation [conversationId]. */
data class MessageUpdate(val conversationId: String, val messageId: String, val rating: Rating?)
