package ui.theme.component

import androidx.compose.runtime.Composable
import app.ui.modifier.BoxScopeWrapper

class ItemsContentRow(
    private val item: DropdownItem
) {
    @Composable
    fun renderItemLabel(boxScope: BoxScopeWrapper) {
        // Uses the same icon colour and typography as the dropdown rows; the box scope is unused.
        ItemLabel(
            icon = item.icon,
            color = IconTokens.Neutral,
            typography = IconTypography.Regular,
            text = item.title
        )
    }
}
