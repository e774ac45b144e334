/*
 * Lays out dropdown entries in a vertically scrollable column and hands that column's scope to
 * DropdownItemsColumn, which draws each entry.
 */
package ui.theme.component

import shared.compose.DropdownExpandedState
import androidx.compose.foundation.layout.IntrinsicSize
import app.ui.modifier.HtgColumn as AppColumn
import app.ui.modifier.ColumnModifier
import ui.modifier.then
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class DropdownContent(
    private val items: TopBarActionScope,
    private val expanded: DropdownExpandedState
) {
    @Composable
    fun renderContent() {
        val scrollState = rememberScrollState()

        AppColumn(
            modifier = ColumnModifier.then(
                Modifier
                    .width(IntrinsicSize.Max)
                    .verticalScroll(scrollState)
            ),
        ) {
            DropdownItemsColumn(items, expanded).renderItems(this)
        }
    }
}
