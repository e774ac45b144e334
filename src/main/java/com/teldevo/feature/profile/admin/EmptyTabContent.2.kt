package com.teldevo.feature.profile.admin

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import app.ui.modifier.BoxScopeWrapper
import app.ui.modifier.HtgColumn

/**
 * Lays out the tab's content in a horizontally centred column, passing the search text and its
 * change callback through unchanged.
 */
internal class EmptyTabContent(
    private val tab: AdminSettingsScreenState.Tab, 
    private val searchInput: String, 
    private val onChange: (String) -> Unit
) {
    @Composable
    fun renderContent(scope: BoxScopeWrapper) {
        HtgColumn(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            content(tab, searchInput, onChange)
        }
    }
}
