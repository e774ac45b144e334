/*
 * Holds the full set of pill button colors and turns them into Material pieces for a given
 * variant: toButtonColors picks the enabled background by ButtonVariant, and borderStroke picks
 * the active or per-variant border, or none. Instances come only from defaultColors, which fills
 * each argument not given from the current theme, so it must run inside composition. equals,
 * hashCode and toString cover all thirteen colors.
 */
@file:Suppress("DEPRECATION_ERROR")

package ui.theme.component

import ui.theme.foundation.brand
import ui.theme.foundation.inverse
import androidx.compose.foundation.BorderStroke
import ui.theme.foundation.error
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import ui.theme.AppTheme as HtgTheme

/**
 * Represents the [Color]s used in the different states of a pill button.
 *
 */

@Immutable
class HtgPillButtonColors private constructor(
    private val primaryBackgroundColor: Color,
    private val basicBackgroundColor: Color,
    private val primaryBorderColor: Color,
    private val basicBorderColor: Color,
    private val activeBorderColor: Color,
    val contentColor: Color,
    private val disabledBackgroundColor: Color,
    val disabledContentColor: Color,
    private val counterTextColor: Color,
    private val counterEnabledBackgroundColor: Color,
    private val counterDisabledBackgroundColor: Color,
    val progressIndicatorColor: Color,
    val rippleColor: Color,
) {

    /**
     * Gives the outline for a button, or null for no border. The active state wins over the
     * variant, so with defaults an active Primary button gets the brand main color, while an
     * inactive Primary one, whose border defaults to Color.Unspecified, gets no border at all.
     */
    @Composable
    internal fun borderStroke(type: ButtonVariant, isActive: Boolean): BorderStroke? {
        val color = if (isActive) activeBorderColor else when (type) {
            ButtonVariant.Primary -> primaryBorderColor
            ButtonVariant.Basic -> basicBorderColor
        }

        // Color.Unspecified marks no border, so passing it for a border color removes the stroke
        // instead of drawing it in that color.
        return if (color == Color.Unspecified) {
            null
        } else {
            // Width comes from theme spacing, so every variant and state shares one stroke width.
            BorderStroke(HtgTheme.spacing.borderWidth, color)
        }
    }

    /**
     * Maps to Material ButtonColors, where only the enabled background depends on the variant and
     * the disabled background and both content colors are shared. Border and active state are not
     * part of ButtonColors and come from borderStroke instead.
     */
    @Composable
    internal fun toButtonColors(type: ButtonVariant): ButtonColors {
        return ButtonDefaults.buttonColors(
            backgroundColor = when (type) {
                ButtonVariant.Primary -> primaryBackgroundColor
                ButtonVariant.Basic -> basicBackgroundColor
            },
            disabledBackgroundColor = disabledBackgroundColor,
            contentColor = contentColor,
            disabledContentColor = disabledContentColor,
        )
    }

    /**
     * Compares all thirteen colors, private ones included, so two instances built from the same
     * arguments are equal and Compose can treat a new but identical colors object as unchanged.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HtgPillButtonColors) return false

        if (primaryBackgroundColor != other.primaryBackgroundColor) return false
        if (basicBackgroundColor != other.basicBackgroundColor) return false
        if (primaryBorderColor != other.primaryBorderColor) return false
        if (basicBorderColor != other.basicBorderColor) return false
        if (activeBorderColor != other.activeBorderColor) return false
        if (contentColor != other.contentColor) return false
        if (disabledBackgroundColor != other.disabledBackgroundColor) return false
        if (disabledContentColor != other.disabledContentColor) return false
        if (counterTextColor != other.counterTextColor) return false
        if (counterEnabledBackgroundColor != other.counterEnabledBackgroundColor) return false
        if (counterDisabledBackgroundColor != other.counterDisabledBackgroundColor) return false
        if (progressIndicatorColor != other.progressIndicatorColor) return false
        return rippleColor == other.rippleColor
    }

    /**
     * Folds the same thirteen fields in the same order as equals with the usual 31 multiplier, so
     * equal instances hash equally; Int overflow just wraps.
     */
    override fun hashCode(): Int {
        var result = primaryBackgroundColor.hashCode()
        result = 31 * result + basicBackgroundColor.hashCode()
        result = 31 * result + primaryBorderColor.hashCode()
        result = 31 * result + basicBorderColor.hashCode()
        result = 31 * result + activeBorderColor.hashCode()
        result = 31 * result + contentColor.hashCode()
        result = 31 * result + disabledBackgroundColor.hashCode()
        result = 31 * result + disabledContentColor.hashCode()
        result = 31 * result + counterTextColor.hashCode()
        result = 31 * result + counterEnabledBackgroundColor.hashCode()
        result = 31 * result + counterDisabledBackgroundColor.hashCode()
        result = 31 * result + progressIndicatorColor.hashCode()
        result = 31 * result + rippleColor.hashCode()
        return result
    }

    /**
     * Lists every field by name, including the private ones, for debugging output.
     */
    override fun toString(): String {
        return "HtgPillButtonColors(" +
                "primaryBackgroundColor=$primaryBackgroundColor, " +
                "basicBackgroundColor=$basicBackgroundColor, " +
                "primaryBorderColor=$primaryBorderColor, " +
                "basicBorderColor=$basicBorderColor, " +
                "activeBorderColor=$activeBorderColor, " +
                "contentColor=$contentColor, " +
                "disabledBackgroundColor=$disabledBackgroundColor, " +
                "disabledContentColor=$disabledContentColor, " +
                "counterTextColor=$counterTextColor, " +
                "counterEnabledBackgroundColor=$counterEnabledBackgroundColor, " +
                "counterDisabledBackgroundColor=$counterDisabledBackgroundColor, " +
                "progressIndicatorColor=$progressIndicatorColor, " +
                "rippleColor=$rippleColor" +
                ")"
    }

    companion object {
        /**
         * Creates [HtgPillButtonColors], taking the theme's colors for any color that is not given.
         */
        @Composable
        fun defaultColors(
            primaryBackgroundColor: Color = Color.Unspecified,
            basicBackgroundColor: Color = HtgTheme.colors.neutral.surface,
            primaryBorderColor: Color = Color.Unspecified,
            basicBorderColor: Color = HtgTheme.colors.neutral.outline,
            activeBorderColor: Color = HtgTheme.colors.brand.main,
            contentColor: Color = HtgTheme.colors.neutral.content,
            disabledBackgroundColor: Color = HtgTheme.colors.neutral.outline,
            disabledContentColor: Color = HtgTheme.colors.neutral.disabled,
            counterTextColor: Color = HtgTheme.colors.neutral.inverse,
            counterEnabledBackgroundColor: Color = HtgTheme.colors.error.main,
            counterDisabledBackgroundColor: Color = HtgTheme.colors.neutral.disabled,
            progressIndicatorColor: Color = HtgTheme.colors.neutral.disabled,
            rippleColor: Color = LocalRippleTheme.current.defaultColor(),
        ) = HtgPillButtonColors(
            primaryBackgroundColor = primaryBackgroundColor,
            basicBackgroundColor = basicBackgroundColor,
            primaryBorderColor = primaryBorderColor,
            basicBorderColor = basicBorderColor,
            activeBorderColor = activeBorderColor,
            contentColor = contentColor,
            disabledBackgroundColor = disabledBackgroundColor,
            disabledContentColor = disabledContentColor,
            counterTextColor = counterTextColor,
            counterEnabledBackgroundColor = counterEnabledBackgroundColor,
            counterDisabledBackgroundColor = counterDisabledBackgroundColor,
            progressIndicatorColor = progressIndicatorColor,
            rippleColor = rippleColor,
        )
    }
}
