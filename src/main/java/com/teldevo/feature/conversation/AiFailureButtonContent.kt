package com.teldevo.feature.conversation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import app.resources.R
import ui.modifier.ChainableModifier
import app.ui.modifier.HtgColumnScope
import app.ui.modifier.HtgRow
import conversation.ui.ConversationComposableSingletons
import ui.theme.AppTheme as HtgTheme
import ui.theme.stringResource
import ui.theme.component.ButtonSize
import ui.theme.component.ButtonVariation
import ui.theme.component.ComponentModifier
import ui.theme.component.HtgButton
import ui.theme.component.HtgSpacer

class AiFailureButtonContent(
    private val onEvent: (AutocompleteUiState.ConversationEvent) -> Unit,
    private val state: AutocompleteUiState.AiFailure,
) {

    @Composable
    fun HtgColumnScope.renderContent() {
        // Row content is one shared singleton lambda, not a new lambda on each recomposition.
        HtgRow(
            modifier = ChainableModifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            content = ConversationComposableSingletons.rowLambda,
        )

        // Medium gap between the row and the retry button.
        HtgSpacer(size = HtgTheme.spacing.medium)

        // The handler is remembered per onEvent and state, so a new failure state gets a new
        // handler that retries that state.
        HtgButton(
            onClick = remember(onEvent, state) { ErrorButtonClickLambda(onEvent, state) },
            text = stringResource(R.string.app_conversation_error_message_button),
            variation = ButtonVariation.Neutral,
            size = ButtonSize.Small,
            modifier = ComponentModifier.padding(HtgTheme.spacing.large),
        )
    }
}
