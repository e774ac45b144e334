/*
 * Draws the item at a given index of one tab's list, and every item shares the same label and the
 * same edit and toggle callbacks.
 */
package com.teldevo.feature.profile.admin

import androidx.compose.runtime.Composable
import com.teldevo.feature.profile.admin.AdminSettingsViewModel.State.Item
import app.ui.modifier.BoxModifier
import app.ui.modifier.HtgBox
import app.ui.modifier.LazyItemScope2

class TabPageItemsScope(
    private val items: List<Item>, 
    private val label: String, 
    private val onEdit: (Item, String) -> Unit, 
    private val onToggle: (Boolean) -> Unit
) {
    @Composable
    fun renderItem(scope: LazyItemScope2, index: Int) {
        // index must lie within items, or the list access throws.
        val item = items[index]
        // The Box takes animateItemPlacement from the lazy item scope so that position changes
        // animate, and TabPageItemContent draws the item inside it.
        HtgBox(
            modifier = with(scope) { BoxModifier.animateItemPlacement() }
        ) {
            TabPageItemContent(
                item, 
                label, 
                onEdit, 
                onToggle
            ).renderTabItem(this)
        }
    }
}
