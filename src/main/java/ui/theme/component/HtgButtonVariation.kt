/*
 * Turns each button style into Compose styling read from AppTheme: border, colors, content
 * padding, font, minimum height and ripple. Each method branches on the variation, and most also
 * branch on ButtonSize. A caller picks one variation and one size and asks these methods for the
 * matching pieces. Only PrimaryOutline draws a border. Flat and Text keep the compact height and
 * padding even at Normal size.
 */
@file:Suppress("DEPRECATION_ERROR")

package ui.theme.component

import androidx.compose.foundation.BorderStroke
import ui.theme.foundation.primary
import ui.theme.foundation.accent
import ui.theme.foundation.base
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.Dp
import shared.compose.ColoredRippleTheme
import ui.theme.AppTheme
import ui.theme.foundation.ThemeFont

public enum class HtgButtonVariation {

    Accent,
    Primary,
    PrimaryOutline,
    Neutral,
    Flat,
    Text;

    @Composable
    public fun getBorder(color: Color): BorderStroke? {
        // The border width comes from theme spacing, and the caller's color is wrapped in a
        // SolidColor brush. Every other variation gets null, which means no border.
        return if (this == HtgButtonVariation.PrimaryOutline) BorderStroke(AppTheme.spacing.borderWidth, SolidColor(color)) else null
    }

    @Composable
    public fun getButtonColors(): ButtonColors {
        // Accent, Primary, PrimaryOutline and Neutral share the same disabled colors
        // (neutral.subtle and neutral.emphasis). Flat and Text leave their disabled background as
        // Color.Unspecified and use neutral.base for disabled content.
        return when (this) {
            HtgButtonVariation.Accent -> ButtonDefaults.buttonColors(
                backgroundColor = AppTheme.colors.accent.base,
                contentColor = AppTheme.colors.neutral.contrast,
                disabledBackgroundColor = AppTheme.colors.neutral.subtle,
                disabledContentColor = AppTheme.colors.neutral.emphasis
            )
            HtgButtonVariation.Primary -> ButtonDefaults.buttonColors(
                backgroundColor = AppTheme.colors.primary.base,
                contentColor = AppTheme.colors.neutral.contrast,
                disabledBackgroundColor = AppTheme.colors.neutral.subtle,
                disabledContentColor = AppTheme.colors.neutral.emphasis,
            )
            // The background stays Color.Unspecified, and the content is tinted primary.base. The
            // outline color is passed to getBorder separately and is not tied to this value.
            HtgButtonVariation.PrimaryOutline -> ButtonDefaults.buttonColors(
                backgroundColor = Color.Unspecified,
                contentColor = AppTheme.colors.primary.base,
                disabledBackgroundColor = AppTheme.colors.neutral.subtle,
                disabledContentColor = AppTheme.colors.neutral.emphasis,
            )
            HtgButtonVariation.Neutral -> ButtonDefaults.buttonColors(
                backgroundColor = AppTheme.colors.neutral.muted,
                contentColor = AppTheme.colors.neutral.contrast,
                disabledBackgroundColor = AppTheme.colors.neutral.subtle,
                disabledContentColor = AppTheme.colors.neutral.emphasis,
            )
            HtgButtonVariation.Flat -> ButtonDefaults.buttonColors(
                backgroundColor = Color.Unspecified,
                contentColor = AppTheme.colors.primary.base,
                disabledBackgroundColor = Color.Unspecified,
                disabledContentColor = AppTheme.colors.neutral.base,
            )
            HtgButtonVariation.Text -> ButtonDefaults.buttonColors(
                backgroundColor = Color.Unspecified,
                contentColor = AppTheme.colors.neutral.emphasis,
                disabledBackgroundColor = Color.Unspecified,
                disabledContentColor = AppTheme.colors.neutral.base,
            )
        }
    }

    @Composable
    public fun getContentPadding(
        size: ButtonSize
    ): PaddingValues {

        // The horizontal padding depends on both variation and size, while the vertical padding is
        // the same for every button. For example, Primary at Small gets
        // buttonPaddingHorizontalSmall on the sides and buttonPaddingVertical above and below.
        val horizontal: Dp = getHorizontalPadding(size)
        val vertical: Dp = AppTheme.spacing.buttonPaddingVertical

        return PaddingValues(start = horizontal, top = vertical, end = horizontal, bottom = vertical)
    }

    @Composable
    public fun getFont(
        size: ButtonSize,
        color: Color
    ): ThemeFont {
        val font: ThemeFont = when (size) {
            ButtonSize.Normal -> AppTheme.fonts.medium
            ButtonSize.Small -> AppTheme.fonts.small
        }
        // The size picks the medium or small font. The strong weight is then taken and recolored
        // with the caller's color.
        return font.strong.withColor(newColor = color)
    }

    @Composable
    public fun getMinHeight(size: ButtonSize): Dp = when (size) {
        ButtonSize.Small -> AppTheme.spacing.buttonHeightSmall
        ButtonSize.Normal -> when (this) {
            HtgButtonVariation.Accent,
            HtgButtonVariation.Primary,
            HtgButtonVariation.PrimaryOutline,
            HtgButtonVariation.Neutral, -> AppTheme.spacing.buttonHeight
            HtgButtonVariation.Flat,
            HtgButtonVariation.Text -> AppTheme.spacing.buttonHeightSmall
        }
    }

    @Composable
    public fun getRippleTheme(
        color: Color
    ): RippleTheme = ColoredRippleTheme(color = color)

    // Flat and text buttons use the compact padding regardless of size.
    @Composable
    private fun getHorizontalPadding(size: ButtonSize): Dp = when (this) {
        // The compact value is buttonPaddingVertical itself, so a Flat or Text button has equal
        // padding on all four sides.
        HtgButtonVariation.Flat,
        HtgButtonVariation.Text -> AppTheme.spacing.buttonPaddingVertical
        else -> when (size) {
            ButtonSize.Normal -> AppTheme.spacing.buttonPaddingHorizontal
            ButtonSize.Small -> AppTheme.spacing.buttonPaddingHorizontalSmall
        }
    }

}
