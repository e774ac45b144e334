/*
 * Builds a search input on the Material TextField, taking its colors, text style and shape from
 * AppTextFieldDefaults and unwrapping the modifier wrapper. When leadingIconHidden is set, the
 * leading icon is dropped once any text is entered.
 */
package ui.theme.component

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import ui.modifier.extractModifier

/**
 * A text field styled for search input. With [leadingIconHidden], the [leadingIcon] shows only
 * while the field is empty, so typed text takes its place.
 */
@Composable
fun SearchField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: TextFieldModifier = TextFieldModifier,
    enabled: Boolean = true,
    leadingIconHidden: Boolean = false,
    leadingIcon: @Composable (() -> Unit)? = null,
    placeHolder: @Composable (() -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
) {
    // The colors are computed once from enabled, and the text style is derived from the same
    // colors.
    val colors = AppTextFieldDefaults.textFieldColors(enabled = enabled)
    // With leadingIconHidden and the value "ab", the icon is null, while with "" it shows. Without
    // leadingIconHidden, any given icon always shows.
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.extractModifier(),
        enabled = enabled,
        textStyle = AppTextFieldDefaults.textStyle(enabled, colors),
        placeholder = placeHolder,
        leadingIcon = if (leadingIconHidden && value.isNotEmpty()) null else leadingIcon,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        shape = AppTextFieldDefaults.Shape,
        colors = colors,
    )
}
