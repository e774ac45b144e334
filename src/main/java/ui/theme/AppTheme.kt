package ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import icons.HtgIcons
import ui.theme.foundation.ColorScheme
import ui.theme.foundation.Elevation
import ui.theme.foundation.HtgDivider
import ui.theme.foundation.HtgFontVariations
import ui.theme.foundation.HtgFonts
import ui.theme.foundation.HtgSpacing
import ui.theme.foundation.LocalFontVariations
import ui.theme.foundation.LocalFonts
import ui.theme.foundation.LocalRadius
import ui.theme.foundation.LocalSpacing
import ui.theme.foundation.Radius
import ui.theme.foundation.localColors
import ui.theme.foundation.localElevation
import ui.theme.shapes.Shapes

/**
 * The current theme's values, as provided by [AppThemeFactory.create]. The composable getters
 * read the nearest provider, so they must be called during composition.
 */
object AppTheme {
    val colors: ColorScheme
        @Composable @ReadOnlyComposable get() = localColors.current

    val fonts: HtgFonts
        @Composable @ReadOnlyComposable get() = LocalFonts.current

    val fontVariations: HtgFontVariations
        @Composable @ReadOnlyComposable get() = LocalFontVariations.current

    val spacing: HtgSpacing
        @Composable @ReadOnlyComposable get() = LocalSpacing.current

    val radius: Radius
        @Composable @ReadOnlyComposable get() = LocalRadius.current

    val elevation: Elevation
        @Composable @ReadOnlyComposable get() = localElevation.current

    /** Same as [fonts]. */
    val typography: HtgFonts
        @Composable @ReadOnlyComposable get() = LocalFonts.current

    /** Same as [spacing]; sizes and gaps of components. */
    val dimensions: HtgSpacing
        @Composable @ReadOnlyComposable get() = LocalSpacing.current

    /** Same as [radius]. */
    val radii: Radius
        @Composable @ReadOnlyComposable get() = LocalRadius.current

    /** The backgrounds of the theme's colors. */
    val backgrounds: ui.theme.foundation.BackgroundColors
        @Composable @ReadOnlyComposable get() = colors.background

    /** Same as [elevation]. */
    val elevations: Elevation
        @Composable @ReadOnlyComposable get() = localElevation.current

    /** The span styles of linked texts, from [colors]. */
    val linkStyles: ui.theme.foundation.LinkStyles
        @Composable @ReadOnlyComposable get() = ui.theme.foundation.LinkStyles.of(localColors.current)

    val shapes: Shapes
        get() = Shapes

    val icons: HtgIcons
        get() = HtgIcons

    val animations: HtgDivider
        get() = HtgDivider
}
