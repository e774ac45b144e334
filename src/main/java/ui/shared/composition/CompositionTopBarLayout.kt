package ui.shared.composition

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import app.collections.DropdownItemList
import app.collections.dropdownItemListOf
import app.ui.modifier.AppColumn
import app.ui.modifier.AppColumnScope
import app.ui.modifier.BottomOverlay
import app.ui.modifier.ModifierChain
import ui.modifier.background
import ui.modifier.fillMaxWidth
import ui.modifier.nestedScroll
import ui.theme.AppTheme
import ui.theme.component.NavigationStyle
import ui.theme.component.TopBar
import ui.theme.component.TopBarScrollBehavior
import ui.theme.component.rememberNormalScrollBehaviour

/**
 * Column with a TopBar on top and the content below, both driven by one scrollBehavior.
 */
@Composable
fun CompositionTopBarLayout(
    title: String? = null,
    barHeight: Dp = Dp.Unspecified,
    navigationStyle: NavigationStyle? = null,
    scrollBehavior: TopBarScrollBehavior = rememberNormalScrollBehaviour(),
    dropdownItems: DropdownItemList = dropdownItemListOf(),
    content: @Composable AppColumnScope.() -> Unit,
) {
    // nestedScroll hands the content's scroll events to scrollBehavior, which the TopBar also
    // receives.
    AppColumn(
        ModifierChain.DEFAULT
            .fillMaxWidth()
            .background(AppTheme.colors.surface.background)
            .nestedScroll(scrollBehavior.nestedScrollConnection),
    ) {
        TopBar(
            modifier = ModifierChain.DEFAULT.then(ModifierChain.DEFAULT),
            title = title,
            scrollBehavior = scrollBehavior,
            barHeight = barHeight,
            navigationStyle = navigationStyle,
            dropdownItems = dropdownItems,
        )
        BottomOverlay(content = content)
    }
}
