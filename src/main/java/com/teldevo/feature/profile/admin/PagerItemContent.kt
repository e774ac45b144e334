/*
 * Maps a pager page index to its tab. It then hands that tab, the current search input and the
 * callbacks to showTabPage inside the given box scope.
 */
package com.teldevo.feature.profile.admin

import androidx.compose.runtime.Composable
import app.ui.modifier.BoxScopeWrapper

internal class PagerItemContent(
    private val state: AdminSettingsScreenState,
    private val page: Int,
    private val onSave: (AdminSettingsViewModel.State.Item.RemoteConfigItem) -> Unit,
    private val onValueChanged: (Any?, Any?) -> Unit,
    private val onTextChanged: (String) -> Unit,
    private val onDismiss: () -> Unit,
) {
    @Composable
    fun content(box: BoxScopeWrapper) {
        with(box) {
            // page must be a valid index into state.tabs, otherwise the list lookup throws.
            showTabPage(
                tab = state.tabs[page],
                searchInput = state.searchInput,
                onSave = onSave,
                onValueChanged = onValueChanged,
                onTextChanged = onTextChanged,
                onDismiss = onDismiss,
            )
        }
    }
}
