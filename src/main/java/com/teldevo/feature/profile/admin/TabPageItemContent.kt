/*
 * Draws one admin settings item by its subtype. Config items go to showConfigItem with the edit
 * callback, and Labeled items go to showLabeledItem with the toggle callback.
 */
package com.teldevo.feature.profile.admin

import androidx.compose.runtime.Composable
import com.teldevo.feature.profile.admin.AdminSettingsViewModel.State.Item
import app.ui.modifier.BoxScopeWrapper

internal class TabPageItemContent(
    private val item: Item, 
    private val label: String, 
    private val onEdit: (Item, String) -> Unit, 
    private val onToggle: (Boolean) -> Unit
) {
    @Composable
    fun renderTabItem(scope: BoxScopeWrapper) {
        // Any other Item subtype draws nothing. Smart casts pass the narrowed item to each show
        // function, and the scope is unused.
        when (item) {
            is Item.Config -> {
                showConfigItem(
                    item, 
                    label, 
                    onEdit
                )
            }
            is Item.Labeled -> {
                showLabeledItem(
                    item, 
                    label, 
                    onToggle
                )
            }
            else -> {
            }
        }
    }
}
