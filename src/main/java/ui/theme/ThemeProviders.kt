/*
 * Two composables put theme values into composition locals for their content, and the getters of
 * AppTheme read the nearest of these locals. provideColors supplies the color scheme together with
 * the icon and duotone colors computed from it. provideTheme supplies fonts, font variations,
 * radius, elevation and spacing. The two calls are independent, so a screen nests both to get a
 * full theme.
 */
package ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import icons.LocalDuotoneColors
import icons.LocalIconColors
import icons.duotoneColors
import icons.iconColors
import ui.theme.foundation.ColorScheme
import ui.theme.foundation.Elevation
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

/**
 * Provides [colors] to [content], together with the icon colors derived from them.
 */
@Composable
fun provideColors(colors: ColorScheme, content: @Composable () -> Unit) {
    // The icon and duotone colors are recomputed from the same scheme that is provided here, so
    // icons drawn inside content follow any new scheme passed in.
    CompositionLocalProvider(
        localColors provides colors,
        LocalIconColors provides colors.iconColors(),
        LocalDuotoneColors provides colors.duotoneColors(),
        content = content,
    )
}

/**
 * Provides the non-color theme values to [content].
 */
@Composable
fun provideTheme(
    fonts: HtgFonts,
    fontVariations: HtgFontVariations,
    radius: Radius,
    elevation: Elevation,
    spacing: HtgSpacing,
    content: @Composable () -> Unit,
) {
    // Each value is provided exactly as passed; none is derived from another, so the caller must
    // pass a matching set.
    CompositionLocalProvider(
        LocalFonts provides fonts,
        LocalFontVariations provides fontVariations,
        LocalRadius provides radius,
        localElevation provides elevation,
        LocalSpacing provides spacing,
        content = content,
    )
}
