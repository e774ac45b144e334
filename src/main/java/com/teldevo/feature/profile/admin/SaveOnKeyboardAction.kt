/*
 * A keyboard action handler that runs the same saveAndClose path as the Save button, so the
 * keyboard's action key commits the edit like a click. The action scope itself is not used.
 */
package com.teldevo.feature.profile.admin

import android.content.Context
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState

internal class SaveOnKeyboardAction(
    private val item: AdminSettingsViewModel.State.Item.RemoteConfigItem,
    private val onValueChanged: (Any?) -> Unit,
    private val context: Context,
    private val state: MutableState<String>,
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) = saveAndClose(item, onValueChanged, context, state)
}
