package icons

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import ui.theme.foundation.ColorScheme
import ui.theme.foundation.ColorSet
import ui.theme.palette.DefaultPalette

/**
 * The tint single-tone icons draw with when the caller passes none.
 */
@Immutable
class IconColors(private val iconTint: Color) {
    fun iconTint(): Color = iconTint
}

/**
 * The default colors of multi-tone icons: the two duotone colors, a third accent color, and the
 * layers of gradient illustrations.
 */
@Immutable
class IconPalette(
    private val primary: Color,
    private val secondary: Color,
    private val tertiary: Color,
    private val gradientBase: Color,
    private val gradientGlow: Color,
    private val gradientShade: Color,
    private val gradientHighlight: Color,
    private val gradientEdge: Color,
) {
    fun primary(): Color = primary
    fun secondary(): Color = secondary
    fun tertiary(): Color = tertiary
    fun gradientBase(): Color = gradientBase
    fun gradientGlow(): Color = gradientGlow
    fun gradientShade(): Color = gradientShade
    fun gradientHighlight(): Color = gradientHighlight
    fun gradientEdge(): Color = gradientEdge
}

fun ColorScheme.iconColors(): IconColors = IconColors(iconTint = getGray().getPrimary())

fun ColorScheme.duotoneColors(): IconPalette {
    val primary: ColorSet = getPrimary()
    val accent: ColorSet = getAccent()
    return IconPalette(
        primary = primary.getAccent(),
        secondary = primary.getWarning(),
        tertiary = accent.getAccent(),
        gradientBase = primary.getPrimary(),
        gradientGlow = accent.getAccent(),
        gradientShade = primary.getAccent(),
        gradientHighlight = Color.White,
        gradientEdge = primary.getSuccess(),
    )
}

/** Icon colors of the default scheme, for content outside the theme. */
val LocalIconColors: ProvidableCompositionLocal<IconColors> = staticCompositionLocalOf {
    defaultScheme().iconColors()
}

val LocalDuotoneColors: ProvidableCompositionLocal<IconPalette> = staticCompositionLocalOf {
    defaultScheme().duotoneColors()
}

private fun defaultScheme(): ColorScheme = ColorScheme.fromColors(DefaultPalette().light())

/**
 * Access to the icon color locals, which the theme provides from its color scheme.
 */
object ColorsLocal {
    fun localColors(): ProvidableCompositionLocal<IconPalette> = LocalDuotoneColors

    fun localIconColors(): ProvidableCompositionLocal<IconColors> = LocalIconColors
}

fun localIconColors(): ProvidableCompositionLocal<IconColors> = LocalIconColors
