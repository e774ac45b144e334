/*
 * Lays out a full-width column with the surface background colour, the top bar first and the
 * caller's content below it. One scrollBehavior is shared by two parts. Its nestedScrollConnection
 * is attached to the column, and the same object is handed to TopBar. Scroll events from the
 * content therefore reach the behaviour that drives the bar.
 */
package ui.shared.composition

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import app.ui.modifier.HtgColumn as AppColumn
import app.ui.modifier.AppColumnScope
import app.ui.modifier.ColumnModifier
import app.ui.modifier.ModifierChain
import ui.modifier.background
import ui.modifier.fillMaxWidth
import ui.modifier.nestedScroll
import ui.theme.AppTheme
import ui.theme.component.TopBarActionItem
import ui.theme.component.TopBarNavigationIcon
import ui.theme.component.TopBar
import ui.theme.component.TopBarScrollBehavior
import ui.theme.component.rememberNormalScrollBehaviour

@Composable
fun CompositionTopBarLayout(
    title: String? = null,
    barHeight: Dp = Dp.Unspecified,
    navigationStyle: TopBarNavigationIcon? = null,
    scrollBehavior: TopBarScrollBehavior = rememberNormalScrollBehaviour(),
    dropdownItems: ImmutableList<TopBarActionItem> = persistentListOf(),
    content: @Composable AppColumnScope.() -> Unit,
) {
    AppColumn(
        ModifierChain.DEFAULT
            .fillMaxWidth()
            .background(AppTheme.colors.surface.background)
            .nestedScroll(scrollBehavior.nestedScrollConnection),
    ) {
        // barHeight is passed as the bar's elevation and defaults to Dp.Unspecified.
        TopBar(
            modifier = ColumnModifier,
            title = title,
            scrollBehaviour = scrollBehavior,
            navigationIcon = navigationStyle,
            actions = dropdownItems,
            elevation = barHeight,
        )
        // Content is emitted after TopBar, so it sits below it inside the column's scope.
        content()
    }
}
