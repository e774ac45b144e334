package ui.theme.component

import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import ui.modifier.extractModifier

/**
 * A text field of the theme; [placeholder] shows while it is empty, and with [autoFocus] it takes
 * the focus when first shown.
 */
@Composable
fun HtgTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: TextFieldModifier = TextFieldModifier,
    placeholder: String? = null,
    autoFocus: Boolean = false,
    minLines: Int = 1,
    maxLines: Int = Int.MAX_VALUE,
) {
    val focusRequester = remember { FocusRequester() }
    val colors = AppTextFieldDefaults.textFieldColors()
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.extractModifier().focusRequester(focusRequester),
        textStyle = AppTextFieldDefaults.textStyle(true, colors),
        placeholder = placeholder?.let { { HtgText(it) } },
        minLines = minLines,
        maxLines = maxLines,
        shape = AppTextFieldDefaults.Shape,
        colors = colors,
    )
    if (autoFocus) {
        LaunchedEffect(Unit) { focusRequester.requestFocus() }
    }
}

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
