/*
 * Lays out the conversation screen in a column: a lazy message list that fills the leftover
 * height, then the input row. The text and loading flag come from state, and every callback ends
 * in onEvent.
 */
package com.teldevo.feature.conversation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.teldevo.feature.conversation.ConversationState.ConversationScreenState
import app.ui.modifier.HtgColumnScope
import app.ui.modifier.HtgLazyColumn
import app.ui.modifier.ColumnModifier
import app.ui.modifier.HtgLazyListScope
import ui.modifier.fillMaxSize
import ui.theme.AppTheme as HtgTheme

/**
 * Column content for conversation screen: the message list followed by the input row.
 */
internal class ConversationColumnContent(
    private val listState: LazyListState,
    private val messageText: MutableState<List<ConversationContract.ConversationItem>>,
    private val onEvent: (ConversationContract.ConversationEvent) -> Unit,
    private val state: ConversationScreenState
) {
    /**
     * Column order puts the list above the input, and weight(1f) keeps the input at the bottom;
     * reverseLayout draws the first item at the bottom.
     */
    @Composable
    fun render(scope: HtgColumnScope) = with(scope) {
        // List content (conversation messages and offers)
        HtgLazyColumn(
            modifier = ColumnModifier.fillMaxSize().weight(1f),
            state = listState,
            contentPadding = PaddingValues(vertical = HtgTheme.spacing.medium),
            reverseLayout = true,
            verticalArrangement = Arrangement.Top,
            content = remember<(HtgLazyListScope) -> Unit>(messageText, onEvent) {
                // Keyed on the MutableState holder and callback, not the list value, so the lambda
                // is rebuilt only when a different holder or callback is passed.
                LazyColumnContent(messageText, onEvent)
            }
        )

        Input(
            state.text,
            state.isLoading,
            remember(onEvent) { TextChangeHandler(onEvent) },
            remember(onEvent) { InputSubmitAction(onEvent) }
        )
    }
}
