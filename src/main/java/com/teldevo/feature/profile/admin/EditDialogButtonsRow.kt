/*
 * Lays out the action buttons of an edit dialog for a remote config item, all driven by one string
 * state holding the edited text. Save is enabled only while the item accepts the current text, and
 * it runs SaveAndCloseAction. Cancel reports null through the change callback. A restore-default
 * button fades in only while the text differs from the item's default.
 */
package com.teldevo.feature.profile.admin

import android.content.Context
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import ui.theme.component.ButtonVariation
import ui.theme.component.HtgSpacer
import ui.theme.component.SpacerModifier as SizeModifier
import ui.theme.component.button
import app.ui.modifier.HtgRowScope
import ui.theme.AppTheme as HtgTheme

internal class EditDialogButtonsRow(
    private val item: AdminSettingsViewModel.State.Item.RemoteConfigItem,
    private val onValueChanged: (Any?) -> Unit,
    private val state: MutableState<String>,
    private val context: Context,
) {

    @Composable
    fun content(row: HtgRowScope) {
        with(row) {
            // The enabled flag is recomputed from the current text on every recomposition, so it
            // follows each keystroke.
            button(
                onClick = SaveAndCloseAction(item, onValueChanged, context, state),
                text = "Save",
                variation = ButtonVariation.Neutral,
                enabled = item.validValue(state.readValue()),
            )
            HtgSpacer(width = HtgTheme.spacing.medium)
            // Remembered with onValueChanged as the key, so the same CancelAction is kept across
            // recompositions until the callback changes.
            button(
                onClick = remember(onValueChanged) { CancelAction(onValueChanged) },
                text = "Cancel",
                variation = ButtonVariation.Text,
            )
            // The weighted spacer takes the remaining width, which pushes the restore button to
            // the row's end.
            HtgSpacer(modifier = SizeModifier.weight(1f))
            // The check compares text forms. With a default of 10 and the text "10", the button
            // hides. With "010", it shows, because the strings differ.
            AnimatedVisibility(
                visible = item.defaultValue.toString() != state.readValue(),
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                RestoreDefaultVisibilityContent(item, state, onValueChanged, context).content(this)
            }
        }
    }
}
