/*
 * Restores an item's default by writing the default's text into the string state, then saving and
 * closing.
 */
package com.teldevo.feature.profile.admin

import android.content.Context
import androidx.compose.runtime.MutableState

internal class RestoreDefaultAction(
    private val item: AdminSettingsViewModel.State.Item.RemoteConfigItem,
    private val state: MutableState<String>,
    private val onValueChanged: (Any?) -> Unit,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        // This runs before saveAndClose, so saveAndClose receives state that already holds the
        // default text.
        setText(state, item.defaultValue.toString())
        saveAndClose(item, onValueChanged, context, state)
    }
}
