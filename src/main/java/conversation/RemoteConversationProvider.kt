/*
 * Keeps all conversations in one state flow whose list is replaced on every change. `sendMessage`
 * appends a sending message, then `reply` asks the server and marks the message sent or failed,
 * adding the assistant's reply on success. `resend`, `submitRating` and `sendFeedback` first find
 * the conversation that holds the message id, and do nothing when none does. Every change to
 * messages goes through `update`, which rewrites the conversations with a matching id.
 */
package conversation

import app.chat.MessageType
import app.chat.PriraRaService
import app.errors.logging.logException
import chat.ConversationItem
import chat.MessageItem
import chat.Rating
import chat.SystemMessage
import com.teldevo.feature.conversation.ConversationErrorCategory
import content.FeedIndexState
import conversation.ui.sendMessageOrLog
import conversation.ui.updateOrLog
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import retrofit2.HttpException
import sdk.MessageClient
import sdk.MessageRequest
import sdk.MessageUpdate

/**
 * The conversations of this app run, kept in memory: the user's messages go to the assistant's
 * server ([priraRaService]), its replies are added as they come, and ratings and feedback go to
 * [messageClient].
 */
class RemoteConversationProvider(
    private val priraRaService: PriraRaService,
    private val messageClient: MessageClient,
) : ConversationProvider {

    /**
     * Collectors see each change because the list is replaced whole, never changed in place.
     */
    private val state = MutableStateFlow<List<ConversationItem>>(emptyList())
    override val conversations = state.asStateFlow()

    override fun getConversation(): ConversationItem? = state.value.lastOrNull()

    override suspend fun sendMessage(conversationId: String, text: String) {
        // The id is made on the device; the timestamp is in epoch milliseconds.
        val message = SystemMessage(UUID.randomUUID().toString(), System.currentTimeMillis(), text, SystemMessage.Status.SENDING)
        // The message is appended only when `conversationId` is the last conversation's id;
        // otherwise a new conversation item is added.
        state.value = state.value.let { list ->
            if (list.lastOrNull()?.id == conversationId) list.dropLast(1) + list.last().let { it.copy(messages = it.messages + message) }
            else list + ConversationItem(conversationId, listOf(message))
        }
        reply(conversationId, message)
    }

    override suspend fun resend(messageId: String) {
        val conversation = conversationOf(messageId) ?: return
        // `first` cannot fail here because `conversationOf` found the id. The cast means only user
        // messages can be resent.
        val message = conversation.messages.first { it.id == messageId } as SystemMessage
        reply(conversation.id, message)
    }

    /** Asks the assistant to answer [message] and adds its reply, or marks the message failed. */
    private suspend fun reply(conversationId: String, message: SystemMessage) {
        // Resets a failed message to sending while the retry runs.
        update(conversationId) { messages -> messages.map { if (it.id == message.id) message.copy(status = SystemMessage.Status.SENDING) else it } }
        // Only `IOException` and `HttpException` become a null reply; any other exception
        // propagates and leaves the message in the sending state.
        val reply = try {
            priraRaService.sendMessage(conversationId, message.value)
        } catch (e: IOException) {
            e.logException(ConversationErrorCategory.conversation)
            null
        } catch (e: HttpException) {
            e.logException(ConversationErrorCategory.conversation)
            null
        }
        // The status is applied to the `message` passed in, so a resend keeps its original text.
        update(conversationId) { messages ->
            val sent = messages.map {
                if (it.id == message.id) message.copy(status = if (reply == null) SystemMessage.Status.FAILED else SystemMessage.Status.SENT) else it
            }
            // The reply's id is the server's `requestId`. Offer ids are kept only for the `OFFERS`
            // type, and a `price_max` of "150" becomes 150.0; a missing or non-numeric value
            // becomes null.
            if (reply == null) sent else sent + MessageItem(
                reply.requestId,
                System.currentTimeMillis(),
                MessageItem.Body(
                    reply.text,
                    if (reply.type == MessageType.OFFERS) FeedIndexState(reply.payload.ids) else null,
                    reply.appliedFilters.attributes.firstOrNull { it.descriptor.key == "price_max" }?.value?.toDoubleOrNull(),
                ),
            )
        }
    }

    override suspend fun submitRating(messageId: String, rating: Rating?) {
        val conversation = conversationOf(messageId) ?: return
        // Only assistant messages (`MessageItem`) take a rating. The local state changes before
        // the server is told.
        update(conversation.id) { messages -> messages.map { if (it.id == messageId && it is MessageItem) it.copy(rating = rating) else it } }
        messageClient.updateOrLog(MessageUpdate(conversation.id, messageId, rating))
    }

    override suspend fun sendFeedback(messageId: String, text: String) {
        val conversation = conversationOf(messageId) ?: return
        messageClient.sendMessageOrLog(conversation.id, MessageRequest(messageId, text))
    }

    override fun clear() {
        state.value = emptyList()
    }

    /**
     * Returns the first conversation holding the message.
     */
    private fun conversationOf(messageId: String) = state.value.firstOrNull { conversation -> conversation.messages.any { it.id == messageId } }

    /**
     * `change` is applied to every conversation whose id matches.
     */
    private fun update(conversationId: String, change: (List<chat.ConversationMessage>) -> List<chat.ConversationMessage>) {
        state.value = state.value.map { if (it.id == conversationId) it.copy(messages = change(it.messages)) else it }
    }
}
