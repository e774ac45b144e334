package ui.theme.component

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ui.modifier.ModifierWrapper
import ui.modifier.extractModifier
import ui.theme.AppTheme

/** A text field in the theme's body font: [value] is shown and each edit goes to [onValueChange]. */
@Composable
fun HtgTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: ModifierWrapper = TextFieldModifier,
    enabled: Boolean = true,
    label: String? = null,
    singleLine: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.extractModifier(),
        enabled = enabled,
        textStyle = AppTheme.fonts.body.toTextStyle(),
        label = label?.let { { Text(it) } },
        singleLine = singleLine,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
    )
}

/** [HtgTextField] under the names of callers that hold the text as state. */
@Composable
fun HtgTextFieldWithState(
    text: String,
    onTextChanged: (String) -> Unit,
    modifier: ModifierWrapper = TextFieldModifier,
    label: String? = null,
    singleLine: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) = HtgTextField(text, onTextChanged, modifier, true, label, singleLine, keyboardOptions, keyboardActions)
