/*
 * Supplies theme fonts through static composition locals whose defaults come from the default font
 * families and the light default palette. It also adds ThemeFont extensions that recolor a font
 * from the current theme colors.
 */
@file:JvmName("ThemeFontsKt")

package ui.theme.foundation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import app.resources.FontFamilies
import ui.theme.AppTheme
import ui.theme.palette.DefaultPalette

/**
 * Composition local for [HtgFonts].
 */
val LocalFonts: ProvidableCompositionLocal<HtgFonts> = staticCompositionLocalOf {
    // Evaluated only when no provider supplies a value above the reader.
    HtgFonts.create(
        FontFamilies.defaults(),
        ColorScheme.fromColors(DefaultPalette().light())
    )
}

/**
 * Builds its own HtgFonts rather than reading LocalFonts, so a provided LocalFonts does not change
 * this default style.
 */
val LocalDefaultTextStyle: ProvidableCompositionLocal<ThemeFont> = staticCompositionLocalOf {
    HtgFonts.create(
        FontFamilies.defaults(),
        ColorScheme.fromColors(DefaultPalette().light())
    ).defaultStyle()
}

@Composable
fun getFonts(): HtgFonts = LocalFonts.current

/** The theme's typography already holds [ThemeFont]s, so a typography entry is used as it is. */
@Composable
fun ThemeFont.toThemeFont(): ThemeFont = this

@Composable
fun ThemeFont.getFaded(): ThemeFont = withColor(AppTheme.colors.gray.light)

@Composable
fun ThemeFont.getPrimary(): ThemeFont = withColor(AppTheme.colors.gray.dark)

@Composable
fun ThemeFont.getInverted(): ThemeFont = withColor(AppTheme.colors.gray.white)

@Composable
fun ThemeFont.getStrong(): ThemeFont = withColor(AppTheme.colors.gray.extraDark)

@Composable
fun ThemeFont.getLink(): ThemeFont = withColor(AppTheme.colors.primary.normal)

@Composable
fun ThemeFont.getError(): ThemeFont = withColor(AppTheme.colors.error.normal)

/**
 * Strike-through text takes the success color, unlike the gray shades used by faded, primary,
 * inverted and strong.
 */
@Composable
fun ThemeFont.getStrikeThrough(): ThemeFont = withColor(AppTheme.colors.success.normal)
