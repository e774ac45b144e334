/*
 * Shows a dialog for editing a power user ID and reports the result through one callback. Null
 * means the dialog closed without a change, the typed text means save, and an empty string means
 * reset. The field's text lives in remembered state that starts from the current ID.
 */
package com.teldevo.feature.profile.admin

import ui.modifier.fillMaxHeight
import ui.modifier.fillMaxWidth
import ui.modifier.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import ui.theme.component.button as Button
import ui.theme.component.ButtonVariation
import ui.theme.component.FocusableSizingModifier
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText
import ui.theme.component.HtgTextFieldWithState
import ui.theme.component.SpacerModifier as SizeModifier
import app.ui.modifier.HtgRow
import ui.theme.AppTheme as HtgTheme

@Composable
fun PowerUserIdDialog(currentPowerUserId: String, onDismiss: (String?) -> Unit) {
    // remember seeds the state only on first composition, so a later change to currentPowerUserId
    // does not replace text the user is editing.
    val inputText = remember { mutableStateOf(currentPowerUserId) }
    // Dismissing from outside the dialog reports null, the same as Cancel.
    AdminSettingsDialog(
        onDismissRequest = { onDismiss(null) },
        content = {
            HtgText("Set Power User ID", style = HtgTheme.fonts.title)
            HtgSpacer(height = HtgTheme.spacing.regular)
            HtgTextFieldWithState(
                text = inputText.value,
                onTextChanged = { inputText.value = it },
                modifier = FocusableSizingModifier.fillMaxWidth(),
                keyboardOptions = KeyboardOptions(
                    autoCorrect = false,
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Done,
                ),
                keyboardActions = KeyboardActions(onDone = { onDismiss(inputText.value) }),
            )
            HtgSpacer(height = HtgTheme.spacing.regular)
            HtgRow(vertical = Alignment.CenterVertically) {
                // Save and the keyboard's Done action both pass the text as typed, with no
                // trimming or validation, so an emptied field also returns "".
                Button(text = "Save", variation = ButtonVariation.Neutral, onClick = { onDismiss(inputText.value) })
                HtgSpacer(width = HtgTheme.spacing.regular)
                Button(text = "Cancel", variation = ButtonVariation.Text, onClick = { onDismiss(null) })
                // Pushes the reset button to the end of the row
                HtgSpacer(SizeModifier.weight(1f))
                // Reset sends the empty string, which the callback cannot tell apart from saving
                // an emptied field.
                Button(text = "Reset", variation = ButtonVariation.Text, onClick = { onDismiss("") })
            }
        },
    )
}
