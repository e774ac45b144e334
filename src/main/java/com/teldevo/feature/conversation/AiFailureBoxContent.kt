/*
 * Renders the failure state inside a box scope by opening a padded, end-aligned column and drawing
 * the failure button content in it with the same event callback and failure state.
 */
package com.teldevo.feature.conversation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import app.ui.modifier.BoxScopeWrapper
import app.ui.modifier.HtgColumn
import app.ui.modifier.ColumnModifier
import ui.modifier.padding
import ui.theme.AppTheme as HtgTheme

class AiFailureBoxContent(
    private val onEvent: (ConversationContract.ConversationEvent) -> Unit,
    private val state: ConversationContract.AiFailure,
) {

    @Composable
    fun BoxScopeWrapper.renderContent() {
        HtgColumn(
            modifier = ColumnModifier.padding(HtgTheme.spacing.medium),
            horizontalAlignment = Alignment.End,
        ) {
            // A fresh AiFailureButtonContent is built on each recomposition, but it holds only
            // these two references.
            with(receiver = AiFailureButtonContent(onEvent, state)) {
                renderContent()
            }
        }
    }
}
