package chat

import content.FeedIndexState

/**
 * One conversation with the assistant: its [messages] in the order they were sent. [closedAt] is
 * set once the conversation has ended.
 */
data class ConversationItem(
    val id: String,
    val messages: List<ConversationMessage> = emptyList(),
    val closedAt: Long? = null,
)

/** A message of a conversation, sent at [timestamp] (epoch millis). */
sealed class ConversationMessage {
    abstract val id: String
    abstract val timestamp: Long
}

/** The assistant's message, with the user's [rating] of it. */
data class MessageItem(
    override val id: String,
    override val timestamp: Long,
    val body: Body,
    val rating: Rating? = null,
) : ConversationMessage() {

    /**
     * The reply's [text]; [content] holds the offers it suggests, and [maxPrice] the highest
     * nightly price the user asked for.
     */
    data class Body(val text: String, val content: FeedIndexState? = null, val maxPrice: Double? = null)
}

/** The user's message ([value]) and how far its sending got. */
data class SystemMessage(
    override val id: String,
    override val timestamp: Long,
    val value: String,
    val status: Status,
) : ConversationMessage() {

    enum class Status { SENDING, SENT, FAILED }
}

/** The user's rating of one of the assistant's messages. */
enum class Rating { POSITIVE, NEGATIVE }
