/*
 * Draws one clickable row per dropdown item, with an icon, a spacer and a title, and puts dividers
 * between rows. A click first collapses the shared DropdownExpandedState and then runs that item's
 * own action.
 */
package ui.theme.component

import shared.compose.DropdownExpandedState
import androidx.compose.foundation.clickable
import ui.modifier.padding
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.modifier.AppRow
import app.ui.modifier.HtgColumnScope as ColumnScopeWrapper
import app.ui.modifier.RowModifier
import ui.modifier.then
import ui.theme.AppTheme
import ui.theme.foundation.getFaded
import ui.theme.foundation.getStrong
import ui.theme.component.HtgText as AppText
import ui.theme.component.HtgSpacer as AppSpacer
import ui.theme.component.Divider as AppDivider

class DropdownItemsColumn(
    private val items: TopBarActionScope,
    private val expanded: DropdownExpandedState
) {
    @Composable
    fun renderItems(columnScope: ColumnScopeWrapper) {
        // The click lambda is remembered with expanded and item as keys, so recompositions reuse
        // it until either key changes.
        items.dropdownItems.forEachIndexed { index, item ->
            val onItemClick = remember(expanded, item) {
                {
                    // The menu is collapsed before the item's action runs, so it is already closed
                    // even if onClick throws.
                    expanded.setExpanded(false)
                    item.onClick()
                }
            }
            // Each row is at least 100 by 48 dp, and the click area includes the padding because
            // clickable comes before padding in the chain.
            AppRow(
                modifier = RowModifier.then(
                    Modifier
                        .defaultMinSize(
                            minWidth = 100.dp,
                            minHeight = 48.dp,
                        )
                        .clickable(onClick = onItemClick)
                        .padding(AppTheme.spacing.medium)
                        .fillMaxWidth()
                ),
            ) {
                // The title also serves as the icon's accessibility description.
                HtgIcon(
                    icon = item.icon,
                    tint = IconSet.Default,
                    contentDescription = item.title
                )

                AppSpacer(
                    width = AppTheme.spacing.small,
                )

                AppText(
                    text = item.title,
                    style = AppTheme.fonts.body.getStrong().getFaded()
                )
            }
            // No divider after the last item.
            if (index != items.dropdownItems.size - 1) {
                // With three items, dividers follow indexes 0 and 1 only; an empty list draws
                // nothing.
                AppDivider(
                    modifier = DividerModifier.padding(horizontal = AppTheme.spacing.medium),
                    color = AppTheme.colors.neutral.subtle,
                )
            }
        }
    }
}
