package ui.theme.component

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import ui.modifier.ModifierWrapper
import ui.modifier.extractModifier
import ui.theme.AppTheme

/**
 * A text field in the theme's body font: [value] is shown and each edit goes to [onValueChange];
 * [placeholder] shows while it is empty, and with [autoFocus] it takes the focus when first shown;
 * [supportingText] shows below it, in the error colour when [isError].
 */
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
    placeholder: String? = null,
    autoFocus: Boolean = false,
    minLines: Int = 1,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    supportingText: String? = null,
    isError: Boolean = false,
    readOnly: Boolean = false,
) {
    val focusRequester = remember { FocusRequester() }
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.extractModifier().focusRequester(focusRequester),
        enabled = enabled,
        readOnly = readOnly,
        textStyle = AppTheme.fonts.body.toTextStyle(),
        label = label?.let { { Text(it) } },
        placeholder = placeholder?.let { { Text(it) } },
        supportingText = supportingText?.let { { Text(it) } },
        isError = isError,
        singleLine = singleLine,
        minLines = minLines,
        maxLines = maxLines,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
    )
    if (autoFocus) {
        LaunchedEffect(Unit) { focusRequester.requestFocus() }
    }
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

/**
 * The icon of a button that switches between two states: [selectedIcon] in [selectedColor] while
 * [isSelected], else [icon] in [color].
 */
fun toggleableIcon(icon: icons.IconProvider, selectedIcon: icons.IconProvider, color: IconSet, selectedColor: IconSet, isSelected: Boolean) =
    object : icons.IconProvider {
        @Composable
        override fun getDuotoneVector(
            primaryColor: androidx.compose.ui.graphics.Color,
            secondaryColor: androidx.compose.ui.graphics.Color,
        ) = (if (isSelected) selectedIcon else icon).getDuotoneVector((if (isSelected) selectedColor else color).tint, secondaryColor)
    }
