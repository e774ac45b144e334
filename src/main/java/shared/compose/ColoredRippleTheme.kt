/*
 * Supplies a ripple theme whose color and alpha both come from the library defaults for one given
 * color, always computed as for a light theme.
 */
@file:Suppress("DEPRECATION_ERROR")

package shared.compose

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class ColoredRippleTheme(private val color: Color) : RippleTheme {
    /**
     * Fixed at true, so both defaults are always chosen as for a light theme.
     */
    private val lightTheme = true

    @Composable
    override fun defaultColor(): Color =
        RippleTheme.defaultRippleColor(
            color,
            lightTheme
        )

    @Composable
    override fun rippleAlpha(): RippleAlpha =
        RippleTheme.defaultRippleAlpha(
            color,
            lightTheme
        )
}
