/*
 * Supplies radio button colors from the app theme. It picks one color for each enabled and
 * selected state, and it animates color changes only while the button is enabled.
 */
package ui.theme.component

import ui.theme.foundation.light
import ui.theme.foundation.medium
import androidx.compose.animation.animateColorAsState
import ui.theme.foundation.primary
import androidx.compose.animation.core.tween
import androidx.compose.material.RadioButtonColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color
import ui.theme.AppTheme as HtgTheme

class HtgRadioButtonColors : RadioButtonColors {

    /**
     * Not part of RadioButtonColors, so it is reached only through this class type, not through
     * the interface.
     */
    @Composable
    fun getRadioBackgroundColor(): Color {
        return HtgTheme.colors.neutral.light
    }

    @Composable
    private fun resolveRadioColor(
        selected: Boolean,
        enabled: Boolean
    ): Color {

        // The disabled check comes first, so a disabled, selected button gets the medium neutral,
        // not the primary color.
        return when {

            !enabled -> {
                HtgTheme.colors.neutral.medium
            }

            selected -> {
                HtgTheme.colors.primary.medium
            }

            else -> {
                HtgTheme.colors.neutral.strong
            }

        }

    }

    @Composable
    override fun radioColor(
        enabled: Boolean,
        selected: Boolean
    ): State<Color> {
        val targetColor = resolveRadioColor(selected, enabled)
        // Enabled states fade to the new color over 100 ms. Disabled states switch at once,
        // because rememberUpdatedState just holds the latest value.
        return if (enabled)
            animateColorAsState(targetColor, tween(durationMillis = 100))
        else
            rememberUpdatedState(targetColor)
    }

    private companion object

}
