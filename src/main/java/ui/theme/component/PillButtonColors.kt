package ui.theme.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.material.ButtonColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * The colors of a pill button in each of its states, read from a [HtgPillButtonColors].
 */
@Immutable
class PillButtonColors(private val colors: HtgPillButtonColors) {

    fun contentColor(): Color = colors.contentColor

    fun disabledContentColor(): Color = colors.disabledContentColor

    fun progressColor(): Color = colors.progressIndicatorColor

    fun rippleColor(): Color = colors.rippleColor

    /** Null when the button draws no border for [variant] in this selection state. */
    @Composable
    fun border(variant: ButtonVariant, selected: Boolean): BorderStroke? = colors.borderStroke(variant, selected)

    @Composable
    fun buttonColors(variant: ButtonVariant): ButtonColors = colors.toButtonColors(variant)

    override fun equals(other: Any?): Boolean = other is PillButtonColors && colors == other.colors

    override fun hashCode(): Int = colors.hashCode()

    companion object {
        /** The theme's pill button colors. */
        @Composable
        fun colors(): PillButtonColors = PillButtonColors(HtgPillButtonColors.defaultColors())
    }
}

/** The default content padding: medium spacing horizontally, 6 dp vertically. */
@Composable
fun PillButtonDefaults.paddingValues(): androidx.compose.foundation.layout.PaddingValues =
    paddingValues(0f, 0f, androidx.compose.runtime.currentComposer, 0, 3)
