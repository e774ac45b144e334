/*
 * Supplies the body of the animated restore-default block. It is a text-style button whose click
 * runs RestoreDefaultAction, which resets the edited text to the item's default and saves it.
 */
package com.teldevo.feature.profile.admin

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import ui.theme.component.ButtonVariation
import ui.theme.component.button

internal class RestoreDefaultVisibilityContent(
    private val item: AdminSettingsViewModel.State.Item.RemoteConfigItem,
    private val state: MutableState<String>,
    private val onValueChanged: (Any?) -> Unit,
    private val context: Context,
) {
    @Composable
    fun content(visibilityScope: AnimatedVisibilityScope) {
        // A new RestoreDefaultAction is built on each recomposition rather than remembered.
        button(onClick = RestoreDefaultAction(item, state, onValueChanged, context), text = "Restore default", variation = ButtonVariation.Text)
    }
}
