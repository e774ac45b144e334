package ui.theme.foundation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import app.resources.FontFamilies
import ui.theme.HtgTheme
import ui.theme.palette.DefaultPalette

/**
 * Composition local for [HtgFonts].
 */
val LocalFonts: ProvidableCompositionLocal<HtgFonts> = staticCompositionLocalOf {
    // Fallback used when no provider is in scope, built from the default palette so text still
    // renders outside the theme.
    HtgFonts.create(
        FontFamilies.defaults(),
        HtgColorScheme.create(DefaultPalette().colors())
    )
}

/**
 * Builds its own HtgFonts rather than reading LocalFonts, so this fallback is a separate instance.
 */
val LocalDefaultTextStyle: ProvidableCompositionLocal<ThemeFont> = staticCompositionLocalOf {
    HtgFonts.create(
        FontFamilies.defaults(),
        HtgColorScheme.create(DefaultPalette().colors())
    ).defaultStyle()
}

/**
 * Reads the nearest provided fonts, or the fallback above.
 */
@Composable
fun getFonts(): HtgFonts = LocalFonts.current

@Composable
fun ThemeFont.getFaded(): ThemeFont = withColor(HtgTheme.getColors().primary)

@Composable
fun ThemeFont.getPrimary(): ThemeFont = withColor(HtgTheme.getColors().base)

@Composable
fun ThemeFont.getInverted(): ThemeFont = withColor(HtgTheme.getColors().gray)

@Composable
fun ThemeFont.getStrong(): ThemeFont = withColor(HtgTheme.getColors().strong)

@Composable
fun ThemeFont.getLink(): ThemeFont = withColor(HtgTheme.getColors().link)

@Composable
fun ThemeFont.getError(): ThemeFont = withColor(HtgTheme.getColors().error)

@Composable
fun ThemeFont.getStrikeThrough(): ThemeFont = withColor(HtgTheme.getColors().success)
