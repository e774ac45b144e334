/*
 * Renders the input row: a text field, a small spacer, then a send button with an icon. The field
 * takes the width the spacer and button leave and grows to at most five lines. It reports each
 * edit through onTextChanged. The button calls onSubmit when tapped, and its enabled state comes
 * only from the constructor flag. The caller supplies the text, both callbacks and the flag.
 */
package com.teldevo.feature.conversation

import androidx.compose.runtime.Composable
import ui.theme.component.TextFieldModifier as ComponentModifier
import ui.theme.component.button as HtgButton
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgTextField
import ui.theme.icons.send
import app.ui.modifier.HtgRowScope
import app.resources.StringResources
import ui.theme.AppTheme as HtgTheme
import ui.theme.stringResource as resolveString

internal class InputRowContent(
    private val text: String,
    private val onTextChanged: (String) -> Unit,
    private val onSubmit: () -> Unit,
    private val enabled: Boolean
) {
    @Composable
    fun render(scope: HtgRowScope) = with(scope) {
        HtgTextField(
            value = text,
            onValueChange = onTextChanged,
            modifier = ComponentModifier.weight(1f),
            placeholder = resolveString(StringResources.app_conversation_input_placeholder),
            maxLines = 5
        )

        HtgSpacer(
            width = HtgTheme.spacing.small
        )

        // The button is enabled only by the enabled flag, which is off while the text is blank.
        HtgButton(
            text = resolveString(StringResources.app_conversation_send_button),
            leadingIcon = HtgTheme.icons.send,
            onClick = onSubmit,
            enabled = enabled
        )
    }
}
