/*
 * Builds a section whose top bar carries a single clear action and whose remaining column content
 * comes from the caller. Clicking the action sends ClearHistory through ClearButtonClickLambda.
 */
package com.teldevo.feature.conversation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.resources.R
import app.ui.modifier.HtgColumnScope
import androidx.compose.ui.unit.dp
import ui.theme.icons.clear
import ui.theme.AppTheme as HtgTheme
import ui.theme.stringResource
import ui.theme.component.TopBar
import ui.theme.component.TopBarActionItem
import ui.theme.component.TopBarScrollBehavior
import ui.theme.component.rememberTopBarActionItem
import kotlinx.collections.immutable.persistentListOf as immutableListOf

/**
 * Top bar with an always-visible, text-only clear action, followed by the caller's content.
 */
class ClearButtonRow(
    private val onEvent: (ConversationContract.ConversationEvent) -> Unit,
    private val title: String,
    private val scrollBehavior: TopBarScrollBehavior,
    private val elevation: Float,
    private val content: @Composable HtgColumnScope.() -> Unit,
) {

    @Composable
    fun HtgColumnScope.renderContent() {
        TopBar(
            title = title,
            scrollBehaviour = scrollBehavior,
            actions = immutableListOf(
                rememberTopBarActionItem(
                    icon = HtgTheme.icons.clear,
                    title = stringResource(R.string.app_conversation_clear_button),
                    onClick = remember(onEvent) { ClearButtonClickLambda(onEvent) },
                    visibility = TopBarActionItem.ActionVisibility.Always,
                    type = TopBarActionItem.ActionType.TextOnly,
                ),
            ),
            elevation = elevation.dp,
        )

        // The caller's content is drawn after the top bar in the same column scope, so it always
        // appears below the bar.
        content()
    }
}
