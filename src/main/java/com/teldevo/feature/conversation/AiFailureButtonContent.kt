/*
 * Draws a failure message row, a medium spacer and a small neutral retry button inside a column
 * scope. Clicking the button sends a Retry event through onEvent, carrying this instance's
 * AiFailure state.
 */
package com.teldevo.feature.conversation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import app.resources.R
import ui.modifier.ChainableModifier
import ui.modifier.fillMaxWidth
import ui.modifier.padding
import app.ui.modifier.HtgColumnScope
import app.ui.modifier.HtgRow
import conversation.ui.ConversationComposableSingletons
import ui.theme.AppTheme as HtgTheme
import ui.theme.stringResource
import ui.theme.component.ButtonSize
import ui.theme.component.ButtonVariation
import ui.theme.component.ButtonModifier
import ui.theme.component.button as HtgButton
import ui.theme.component.HtgSpacer

class AiFailureButtonContent(
    private val onEvent: (ConversationContract.ConversationEvent) -> Unit,
    private val state: ConversationContract.AiFailure,
) {

    @Composable
    fun HtgColumnScope.renderContent() {
        // The row's content comes from a shared singleton lambda, so this instance's state does
        // not shape the message row.
        HtgRow(
            modifier = ChainableModifier.fillMaxWidth(),
            vertical = Alignment.CenterVertically,
            content = ConversationComposableSingletons.errorContent,
        )

        HtgSpacer(height = HtgTheme.spacing.medium)

        HtgButton(
            onClick = remember(onEvent, state) { ErrorButtonClickLambda(onEvent, state) },
            text = stringResource(R.string.app_conversation_error_message_button),
            variation = ButtonVariation.Neutral,
            size = ButtonSize.Small,
            modifier = ButtonModifier.padding(HtgTheme.spacing.large),
        )
    }
}
