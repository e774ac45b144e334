package conversations

import app.tracking3.TrackingContext
import chat.ConversationItem
import tracking.SchemaUri
import tracking.SelfDescribingContext

/** The tracking context of events about a conversation: its id and how many messages it had. */
object ConversationContextMapper {
    private val schema = SchemaUri("iglu:com.teldevo/conversation/jsonschema/1-0-0")

    fun map(conversation: ConversationItem): TrackingContext = TrackingContext().apply {
        entities.add(
            SelfDescribingContext(
                """{"conversation_id":"${conversation.id}","message_count":${conversation.messages.size}}""",
                schema,
            ),
        )
    }
}
