@file:Suppress("DEPRECATION_ERROR")

package ui.theme.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.ButtonColors
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import ui.theme.foundation.ThemeFont

/**
 * The look of a [button]. Each variation takes its colors, border, font, paddings and heights from
 * the [HtgButtonVariation] of the same name.
 */
enum class ButtonVariation {
    Accent,
    Primary,
    PrimaryOutline,
    Neutral,
    Flat,
    Text;

    private val style: HtgButtonVariation get() = HtgButtonVariation.valueOf(name)

    @Composable
    fun buttonColors(): ButtonColors = style.getButtonColors()

    /** Null when the variation draws no border. */
    @Composable
    fun border(color: Color): BorderStroke? = style.getBorder(color)

    @Composable
    fun contentPadding(size: ButtonSize): PaddingValues = style.getContentPadding(size)

    /** The font for [size], in [color]. */
    @Composable
    fun font(size: ButtonSize, color: Color): ThemeFont = style.getFont(size, color)

    @Composable
    fun minHeight(size: ButtonSize): Dp = style.getMinHeight(size)

    @Composable
    fun rippleTheme(color: Color): RippleTheme = style.getRippleTheme(color)
}

/** The icon size of buttons of this size. */
@Composable
fun ButtonSize.iconSize(): Dp = Dp(getIconSize(currentComposer, 0))
