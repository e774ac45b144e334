/*
 * Invoking this opens a column and renders AiMessageColumnContent in it, passing the same state
 * and callback through unchanged.
 */
package com.teldevo.feature.conversation

import androidx.compose.runtime.Composable
import app.ui.modifier.HtgColumn

class AiMessageContent(
    private val state: ConversationContract.ConversationState,
    private val onEvent: (ConversationContract.ConversationEvent) -> Unit,
) {

    @Composable
    operator fun invoke() {
        HtgColumn {
            with(receiver = AiMessageColumnContent(state, onEvent)) {
                renderContent()
            }
        }
    }
}
