package com.teldevo.feature.conversation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.resources.R
import app.ui.modifier.HtgBox as BottomOverlay
import app.ui.modifier.HtgColumnScope
import app.ui.modifier.ModifierChain
import icons.general.clear
import icons.general.iconSource
import ui.theme.AppTheme as HtgTheme
import ui.theme.stringResource
import ui.theme.component.TopBar
import ui.theme.component.TopBarActionItem
import ui.theme.component.TopBarScrollBehavior
import ui.theme.component.rememberTopBarActionItem
import ui.util.immutableListOf

/**
 * Top bar with an always-visible, text-only clear action, followed by the caller's content in a
 * bottom overlay.
 */
class ClearButtonRow(
    private val onEvent: (AutocompleteUiState.ConversationEvent) -> Unit,
    private val title: String,
    private val scrollBehavior: TopBarScrollBehavior,
    private val elevation: Float,
    private val content: @Composable HtgColumnScope.() -> Unit,
) {

    @Composable
    fun HtgColumnScope.renderContent() {
        // The clear handler is remembered per onEvent, so it keeps the same instance across
        // recompositions until the callback changes.
        TopBar(
            modifier = ModifierChain
                .fillMaxHeight()
                .aspectRatio(1.0f),
            title = title,
            scrollBehavior = scrollBehavior,
            actions = immutableListOf(
                rememberTopBarActionItem(
                    icon = iconSource(HtgTheme.icons.clear),
                    text = stringResource(R.string.app_conversation_clear_button),
                    onClick = remember(onEvent) { ClearButtonClickLambda(onEvent) },
                    actionVisibility = TopBarActionItem.ActionVisibility.Always,
                    actionType = TopBarActionItem.ActionType.TextOnly,
                ),
            ),
            elevation = elevation,
        )

        // Placed after the top bar in the same column scope.
        BottomOverlay(content = content)
    }
}
