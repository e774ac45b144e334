/*
 * Renders one pager page by wrapping it in a box and delegating to PagerItemContent. The page
 * index and every callback are passed through unchanged.
 */
package com.teldevo.feature.profile.admin

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import app.ui.modifier.HtgBox

internal class HorizontalPagerContent(
    private val state: AdminSettingsScreenState,
    private val onSave: (AdminSettingsViewModel.State.Item.RemoteConfigItem) -> Unit,
    private val onValueChanged: (Any?, Any?) -> Unit,
    private val onTextChanged: (String) -> Unit,
    private val onDismiss: () -> Unit,
) {
    /**
     * The page index selects which tab of state is shown further down the chain.
     */
    @Composable
    fun content(scope: PagerScope, page: Int) {
        HtgBox {
            PagerItemContent(
                state = state,
                page = page,
                onSave = onSave,
                onValueChanged = onValueChanged,
                onTextChanged = onTextChanged,
                onDismiss = onDismiss,
            ).content(this)
        }
    }
}
