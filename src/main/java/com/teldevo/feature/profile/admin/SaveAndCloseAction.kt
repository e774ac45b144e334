/*
 * A zero-argument click handler that saves the edited text and closes, by delegating to
 * saveAndClose with the held item, callback, context and state.
 */
package com.teldevo.feature.profile.admin

import android.content.Context
import androidx.compose.runtime.MutableState

internal class SaveAndCloseAction(
    private val item: AdminSettingsViewModel.State.Item.RemoteConfigItem,
    private val onValueChanged: (Any?) -> Unit,
    private val context: Context,
    private val state: MutableState<String>,
) : () -> Unit {
    override fun invoke() = saveAndClose(item, onValueChanged, context, state)
}
