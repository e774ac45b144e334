/*
 * Lays out an AI message in a column, with its text first and then the rating controls, which get
 * the full state and the event callback.
 */
package com.teldevo.feature.conversation

import androidx.compose.runtime.Composable
import app.ui.modifier.HtgColumnScope

class AiMessageColumnContent(
    private val state: ConversationContract.ConversationState,
    private val onEvent: (ConversationContract.ConversationEvent) -> Unit,
) {

    @Composable
    fun HtgColumnScope.renderContent() {
        MessageTextUi(state.text(), false)

        MessageRatingUi(
            state,
            onEvent,
        )
    }
}
