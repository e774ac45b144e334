package com.teldevo.feature.conversation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import app.ui.modifier.BoxScopeWrapper
import app.ui.modifier.HtgColumn
import app.ui.modifier.ModifierChain
import ui.theme.AppTheme as HtgTheme

class AiFailureBoxContent(
    private val onEvent: (AutocompleteUiState.ConversationEvent) -> Unit,
    private val state: AutocompleteUiState.AiFailure,
) {

    @Composable
    fun BoxScopeWrapper.renderContent() {
        // End alignment puts the failure row and retry button at the trailing edge, inside medium
        // padding.
        HtgColumn(
            modifier = ModifierChain.padding(HtgTheme.spacing.medium),
            horizontalAlignment = Alignment.End,
        ) {
            with(receiver = AiFailureButtonContent(onEvent, state)) {
                renderContent()
            }
        }
    }
}
