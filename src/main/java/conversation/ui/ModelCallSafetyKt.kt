/*
 * Wraps SDK calls so that a ModelError is logged under the sdk category instead of thrown.
 * callOrNull reports the failure as null. The two suspend message helpers return normally either
 * way, which leaves callers no signal that the send or update failed.
 */
package conversation.ui

import com.teldevo.feature.conversation.ConversationErrorCategory
import com.teldevo.sdk.model.error.ModelError
import app.errors.logging.logException
import model.Comparison
import sdk.ComparisonManager
import sdk.ComparisonRequest
import sdk.MessageClient
import sdk.MessageRequest
import sdk.MessageUpdate

/**
 * Only ModelError is caught and logged under sdk. Any other exception still reaches the
 * caller.
 */
fun ComparisonManager.callOrNull(request: ComparisonRequest? = null): Comparison? =
    try {
        // When no request is given, load receives null through the default argument.
        load(request)
    } catch (e: ModelError) {
        e.logException(ConversationErrorCategory.sdk)
        null
    }

suspend fun MessageClient.sendMessageOrLog(conversationId: String, request: MessageRequest) {
    try {
        sendMessage(conversationId, request)
    } catch (e: ModelError) {
        e.logException(ConversationErrorCategory.sdk)
    }
}

suspend fun MessageClient.updateOrLog(update: MessageUpdate) {
    try {
        update(update)
    } catch (e: ModelError) {
        e.logException(ConversationErrorCategory.sdk)
    }
}
