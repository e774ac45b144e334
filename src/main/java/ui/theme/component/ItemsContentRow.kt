/*
 * Renders one top bar action item as an ItemLabel, using its icon, the default tint and its title
 * as the content description.
 */
package ui.theme.component

import androidx.compose.runtime.Composable
import app.ui.modifier.BoxScopeWrapper
import ui.theme.component.TopBarActionItem as DropdownItem

class ItemsContentRow(
    private val item: DropdownItem
) {
    @Composable
    fun renderItemLabel(boxScope: BoxScopeWrapper) {
        ItemLabel(
            icon = item.icon,
            iconTint = IconSet.Default,
            contentDescription = item.title
        )
    }
}
