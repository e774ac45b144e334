/*
 * Supplies text-field defaults taken from the theme: sizes, padding, shape, text style and a full
 * TextFieldColors set. Most values are @Composable getters that read AppTheme on each access, so
 * they follow the current theme. Only the default width is a fixed constant. textFieldColors maps
 * theme colors onto the Material parameters of the same name, and textStyle reads its text color
 * back from such a TextFieldColors, so the two are meant to be used together.
 */
package ui.theme.component

import androidx.compose.foundation.layout.PaddingValues
import ui.theme.foundation.primary
import ui.theme.foundation.error
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ui.theme.AppTheme
import ui.theme.foundation.roundedShape

object AppTextFieldDefaults {

    /**
     * Fixed at 280dp whatever the theme, and exposed only through defaultWidth.
     */
    private val DefaultWidth: Dp = 280.dp

    /**
     * Reads the theme spacing on each access, so it must be read inside composition.
     */
    val BorderThichness: Dp
        @Composable
        get() = AppTheme.spacing.borderThickness
    /**
     * Horizontal padding comes from paddingStart and vertical padding from paddingEnd. For
     * example, with paddingStart 16dp and paddingEnd 8dp, the left and right sides get 16dp and
     * the top and bottom get 8dp.
     */
    val DecorationBoxPadding
        @Composable
        get() = PaddingValues(
            horizontal = AppTheme.spacing.paddingStart,
            vertical = AppTheme.spacing.paddingEnd
        )
    val MinHeight
        @Composable
        get() = AppTheme.spacing.minHeight
    val defaultWidth
        get() = DefaultWidth
    val OutlinedTextFieldTopPadding
        @Composable
        get() = AppTheme.spacing.topPadding
    /**
     * A new rounded shape is built from the small radius on each access.
     */
    val Shape: Shape
        @Composable
        get() = AppTheme.radius.small.roundedShape()

    /**
     * Starts from the regular font style and replaces only its color. The color is read from the
     * State that colors.textColor returns, so a change in that color recomposes the caller. With
     * the default colors, enabled=false gives textField.muted.
     */
    @Composable
    fun textStyle(
        enabled: Boolean,
        colors: TextFieldColors,
    ): TextStyle = AppTheme.fonts.regular.toTextStyle().copy(
        color = colors.textColor(enabled).value
    )

    /**
     * enabled affects only the backgroundColor default: true gives Color.Unspecified and false
     * gives textField.background. The focused indicator uses muted while the unfocused and
     * disabled indicators use main. Every error color is error.main.
     */
    @Composable
    fun textFieldColors(
        enabled: Boolean = true,
        textColor: Color = AppTheme.colors.textField.text,
        disabledTextColor: Color = AppTheme.colors.textField.muted,
        backgroundColor: Color = if (enabled) Color.Unspecified
        else AppTheme.colors.textField.background,
        cursorColor: Color = AppTheme.colors.primary.main,
        errorCursorColor: Color = AppTheme.colors.error.main,
        focusedIndicatorColor: Color = AppTheme.colors.textField.muted,
        unfocusedIndicatorColor: Color = AppTheme.colors.textField.main,
        disabledIndicatorColor: Color = AppTheme.colors.textField.main,
        errorIndicatorColor: Color = AppTheme.colors.error.main,
        leadingIconColor: Color = AppTheme.colors.textField.muted,
        disabledLeadingIconColor: Color = AppTheme.colors.textField.muted,
        errorLeadingIconColor: Color = AppTheme.colors.error.main,
        trailingIconColor: Color = AppTheme.colors.textField.muted,
        disabledTrailingIconColor: Color = AppTheme.colors.textField.muted,
        errorTrailingIconColor: Color = AppTheme.colors.error.main,
        focusedLabelColor: Color = AppTheme.colors.textField.muted,
        unfocusedLabelColor: Color = AppTheme.colors.textField.muted,
        disabledLabelColor: Color = AppTheme.colors.textField.muted,
        errorLabelColor: Color = AppTheme.colors.error.main,
        placeholderColor: Color = AppTheme.colors.textField.muted,
        disabledPlaceholderColor: Color = AppTheme.colors.textField.muted
    ): TextFieldColors {
        // Every argument is passed one-to-one. enabled itself is not passed on, so it has no
        // effect when backgroundColor is given explicitly.
        return TextFieldDefaults.textFieldColors(
            textColor = textColor,
            disabledTextColor = disabledTextColor,
            backgroundColor = backgroundColor,
            cursorColor = cursorColor,
            errorCursorColor = errorCursorColor,
            focusedIndicatorColor = focusedIndicatorColor,
            unfocusedIndicatorColor = unfocusedIndicatorColor,
            disabledIndicatorColor = disabledIndicatorColor,
            errorIndicatorColor = errorIndicatorColor,
            leadingIconColor = leadingIconColor,
            disabledLeadingIconColor = disabledLeadingIconColor,
            errorLeadingIconColor = errorLeadingIconColor,
            trailingIconColor = trailingIconColor,
            disabledTrailingIconColor = disabledTrailingIconColor,
            errorTrailingIconColor = errorTrailingIconColor,
            focusedLabelColor = focusedLabelColor,
            unfocusedLabelColor = unfocusedLabelColor,
            disabledLabelColor = disabledLabelColor,
            errorLabelColor = errorLabelColor,
            placeholderColor = placeholderColor,
            disabledPlaceholderColor = disabledPlaceholderColor
        )
    }
}
