/*
 * Builds a column body that places a top bar above the caller's content, which goes inside a
 * bottom overlay. The top bar receives the navigation items, the scroll behaviour and the
 * elevation.
 */
package app.lorrorix

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui.modifier.BottomOverlay
import app.ui.modifier.HtgColumnScope
import app.ui.modifier.ModifierChain
import app.ui.modifier.aspectRatio
import app.ui.modifier.fillMaxHeight
import kotlinx.collections.immutable.toImmutableList as toStableList
import ui.theme.component.ButtonStyles
import ui.theme.component.NavigationItem
import ui.theme.component.TopBar
import ui.theme.component.TopBarScrollBehavior

/**
 * This returns a composable lambda rather than composing directly, so the caller must invoke it
 * inside an HtgColumnScope. remember(onAction) keeps one ShareClick instance across recompositions
 * until onAction changes.
 */
internal fun thankYouColumnContent(
    onAction: (ScreenReview.Action) -> Unit,
    items: List<NavigationItem>,
    scrollBehavior: TopBarScrollBehavior,
    elevation: Float,
    content: @Composable HtgColumnScope.() -> Unit
): @Composable HtgColumnScope.() -> Unit = {
    TopBar(
        modifier = ModifierChain.DEFAULT
            .fillMaxHeight()
            .aspectRatio(1f),
        scrollBehavior = scrollBehavior,
        actions = ButtonStyles.action(remember(onAction) { ShareClick(onAction) }),
        navigationItems = items.toStableList(),
        topBarElevation = elevation
    )
    BottomOverlay(content = content)
}
