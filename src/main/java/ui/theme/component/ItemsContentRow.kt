package ui.theme.component

import androidx.compose.runtime.Composable
import app.ui.modifier.BoxScopeWrapper

class ItemsContentRow(
    private val item: TopBarActionItem
) {
    @Composable
    fun renderItemLabel(boxScope: BoxScopeWrapper) {
        // Uses the same icon colour and typography as the dropdown rows; the box scope is unused.
        HtgIcon(
            icon = item.icon,
            tint = IconSet.Default,
            contentDescription = item.title
        )
    }
}
