/*
 * Fakes a conversation service. getSandboxId hands out one fixed id, and sendMessage with that id
 * returns the next of six scripted replies after a random pause, ignoring the message text. The
 * reply position lives in replyIndex, which every caller of the instance shares, so the script
 * runs as one sequence across conversations and concurrent calls. History and listing loads return
 * empty results, and any other conversation id is rejected with an error.
 */
package app.prirara

import app.attribute.AttributeDescriptor
import app.attribute.AttributeHolder
import app.attribute.PaymentMethodViewModel
import app.util.IdGenerator
import app.chat.PriraRa
import app.chat.PriraRaErrorType
import app.chat.PriraRaPayload
import app.chat.PriraRaService
import app.chat.HistoryLoaded
import app.chat.ListingsLoaded
import app.chat.MessageType
import app.model.range.DurationAttribute
import app.response.ResponseInfo
import app.count.CountAttribute
import com.teldevo.sdk.model.prirara.PriraRaError
import app.identifier.Identifier
import kotlinx.coroutines.delay
import app.type.TypeAttribute
import java.util.concurrent.atomic.AtomicInteger

/**
 * Sandbox PriraRaService that answers from a fixed script instead of a live conversation.
 * sendMessage accepts only the id returned by getSandboxId.
 */
class PriraRaSandboxService : PriraRaService {

    /**
     * The only conversation id sendMessage accepts; getSandboxId returns it to callers.
     */
    private val sandboxId = "conv_ai_sandbox_id"

    /**
     * Position of the next scripted reply. It is kept across calls and is only read or changed
     * inside the synchronized block in sendMessage.
     */
    private val replyIndex = AtomicInteger(0)

    /**
     * Rebuilt on every sendMessage call, so each reply gets a new IdGenerator.next() requestId
     * rather than one fixed at construction. Keys run from 0 to 5 in order. Steps 1 and 2 are
     * OFFERS with ten listing ids and applied filters, and the others are QUERY with no ids and
     * empty filters.
     */
    private fun buildCannedReplies(): Map<Int, PriraRa> = mapOf(
        0 to PriraRa(
            conversationId = sandboxId,
            type = MessageType.QUERY,
            payload = PriraRaPayload(ids = emptyList()),
            requestId = IdGenerator.next(),
            text = "Hello! How can I help you find the perfect vacation rental? Please provide details such as location, dates, and preferences.",
            quickReplies = emptyList(),
            appliedFilters = PaymentMethodViewModel.empty(),
        ),
        1 to PriraRa(
            conversationId = sandboxId,
            type = MessageType.OFFERS,
            payload = PriraRaPayload(
                ids = listOf(
                    "0fe54ac586d77d4b", "688153ef8feb9b77",
                    "a8dfc5dc45e530d113f6ca56c8ed7c64", "0cf3e3370d7c8c70",
                    "abc56c7de66b573fc252c5025d99be21", "de333707891313d6ed63c11a2f477f92",
                    "26db1a53228eeec28e6add6117ce52d8", "cc9b3691155df7d2c73c5f9b5431bc4a",
                    "5126f9d8ce5be00a", "baacaa5a4dbf5460",
                ),
            ),
            requestId = IdGenerator.next(),
            text = "Great! Can you please specify the city or town by the Baltic Sea where you'd like to stay?",
            quickReplies = emptyList(),
            appliedFilters = PaymentMethodViewModel.of(
                TypeAttribute(Identifier("5c17b4a0d6064")),
                CountAttribute(2),
                DurationAttribute(2),
            ),
        ),
        2 to PriraRa(
            conversationId = sandboxId,
            type = MessageType.OFFERS,
            payload = PriraRaPayload(
                ids = listOf(
                    "07ba380f6f562fbb", "4e0381044e278657", "d222ccf72b45368a",
                    "6f01f733207bf81a", "1abb3d1829ef4bdc", "acabd67b2282b40a",
                    "4d2f2b715df41177", "891487c45e32f538", "04cf5f110bbbe14f",
                    "49c6cffbfce38249",
                ),
            ),
            requestId = IdGenerator.next(),
            text = "Wonderful! How old are the children? And do you have any preferences for the accommodation type or amenities?",
            quickReplies = emptyList(),
            appliedFilters = PaymentMethodViewModel.of(
                TypeAttribute(Identifier("5460aecd0b4ad")),
                CountAttribute(2),
                DurationAttribute(2),
            ),
        ),
        3 to PriraRa(
            conversationId = sandboxId,
            type = MessageType.QUERY,
            payload = PriraRaPayload(ids = emptyList()),
            requestId = IdGenerator.next(),
            text = "Thank you! I'll find vacation rentals in Palanga with air conditioning and wifi. Do you have a budget in mind?",
            quickReplies = emptyList(),
            appliedFilters = PaymentMethodViewModel.empty(),
        ),
        4 to PriraRa(
            conversationId = sandboxId,
            type = MessageType.QUERY,
            payload = PriraRaPayload(ids = emptyList()),
            requestId = IdGenerator.next(),
            text = "Perfect! I'll find vacation rentals in Palanga within your budget of €150 per night. Any specific accommodation type you prefer?",
            quickReplies = emptyList(),
            appliedFilters = PaymentMethodViewModel.empty(),
        ),
        5 to PriraRa(
            conversationId = sandboxId,
            type = MessageType.QUERY,
            payload = PriraRaPayload(ids = emptyList()),
            requestId = IdGenerator.next(),
            text = "Got it! I'll find vacation rentals in Palanga with a room that has two beds. I'll show you the available options shortly.",
            quickReplies = emptyList(),
            appliedFilters = PaymentMethodViewModel.empty(),
        ),
    )

    override suspend fun loadHistory(
        attributes: List<AttributeDescriptor<*>>,
        holder: AttributeHolder,
        response: ResponseInfo,
    ): HistoryLoaded {
        // There is no stored history, and none of the parameters are read.
        return HistoryLoaded(emptyList())
    }

    override suspend fun sendMessage(
        conversationId: String,
        text: String,
        response: ResponseInfo,
    ): PriraRa {
        // Only exact equality with sandboxId passes; anything else falls through to the error
        // below.
        if (conversationId == sandboxId) {
            // Cycles through the canned replies, starting over after the last one
            val replies = buildCannedReplies()
            // mapOf keeps insertion order, so the last key is 5; the fallback 0 applies only to an
            // empty map.
            val lastIndex = replies.keys.lastOrNull() ?: 0
            // Reading, wrapping and advancing the index all happen under one lock, so two
            // concurrent callers never get the same step.
            val reply = synchronized(replyIndex) {
                // Example: after step 5 the index is 6, which exceeds 5, so the next call resets
                // it to 0 and replays the greeting.
                if (replyIndex.get() > lastIndex) {
                    replyIndex.set(0)
                }
                // Keys are contiguous from 0 to lastIndex, so after the wrap check this lookup
                // always finds a reply.
                val current = replies[replyIndex.get()]!!
                replyIndex.set(replyIndex.get() + 1)
                current
            }
            // Simulated response latency
            delay((0L..2000L).random())
            // The delay sits outside the synchronized block because a suspension point cannot
            // occur inside a critical section. The reply is already chosen, so the wait does not
            // hold the lock.
            return reply
        }
        // Carries the INVALID_CONVERSATION_ID code and names the rejected id in the message.
        throw PriraRaError(
            PriraRaErrorType.INVALID_CONVERSATION_ID.code,
            "invalid conversation id: $conversationId",
        )
    }

    override suspend fun getSandboxId(
        response: ResponseInfo,
    ): String {
        // Returns the same id on every call, so all sandbox users share one scripted sequence.
        return sandboxId
    }

    override suspend fun loadListings(
        attributes: List<AttributeDescriptor<*>>,
        holder: AttributeHolder,
        response: ResponseInfo,
    ): ListingsLoaded {
        // Empty regardless of the attributes or holder passed.
        return ListingsLoaded(emptyList())
    }
}
