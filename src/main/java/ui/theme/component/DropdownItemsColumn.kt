package ui.theme.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class DropdownItemsColumn(
    private val items: DropdownItemList,
    private val expanded: DropdownExpandedState
) {
    @Composable
    fun renderItems(columnScope: ColumnScopeWrapper) {
        items.dropdownItems.forEachIndexed { index, item ->
            val onItemClick = remember(expanded, item) {
                {
                    // Closing first means an item handler that reopens the menu is not overridden.
                    expanded.expanded = false
                    item.onClick()
                }
            }
            // Clickable comes before padding, so the padded area also takes clicks; the minimum
            // size keeps each row at least 48 dp tall.
            AppRow(
                modifier = Modifier
                    .defaultMinSize(
                        minWidth = 100.dp,
                        minHeight = 48.dp,
                    )
                    .clickable(onClick = onItemClick)
                    .padding(AppTheme.spacing.medium())
                    .fillMaxWidth(),
            ) {
                ItemLabel(
                    icon = item.icon,
                    color = IconTokens.Neutral,
                    typography = IconTypography.Regular,
                    text = item.title
                )

                AppSpacer(
                    width = AppTheme.spacing.small(),
                )

                AppText(
                    text = item.title,
                    style = AppTheme.fonts.body().regular().getStrong().getFaded()
                )
            }
            // No divider after the last item.
            if (index != items.dropdownItems.size - 1) {
                AppDivider(
                    modifier = Modifier.padding(horizontal = AppTheme.spacing.medium()),
                    color = AppTheme.colors.border().subtle(),
                )
            }
        }
    }
}
