package com.teldevo.feature.conversation

import androidx.compose.runtime.Composable
import button.buttonIcon
import components.ComponentModifier
import ui.theme.component.HtgButton
import components.HtgSpacer
import ui.theme.component.HtgTextField
import icons.sendIcon
import layout.HtgRowScope
import app.resources.StringResources
import ui.theme.AppTheme as HtgTheme
import theme.resolveString

internal class InputRowContent(
    private val text: String,
    private val onTextChanged: (String) -> Unit,
    private val onSubmit: () -> Unit,
    private val enabled: Boolean
) {
    @Composable
    fun render(scope: HtgRowScope) = with(scope) {
        // weight(1f) lets the field take the width left after the spacer and button. It grows up
        // to five lines before scrolling.
        HtgTextField(
            value = text,
            onValueChange = onTextChanged,
            modifier = ComponentModifier.weight(1f),
            placeholder = resolveString(StringResources.app_conversation_input_placeholder),
            maxLines = 5
        )

        HtgSpacer(
            size = HtgTheme.spacing.inputSpacing
        )

        // The button is enabled only by the enabled flag. An empty text does not disable it.
        HtgButton(
            icon = buttonIcon(sendIcon(HtgTheme.icons)),
            onClick = onSubmit,
            enabled = enabled
        )
    }
}
