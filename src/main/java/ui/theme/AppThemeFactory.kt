/*
 * Sets up the app theme in two nested layers: the colour scheme is provided first, then fonts,
 * font variations, radius, elevation and spacing inside it. create takes the non-colour parts as
 * composable lambdas so they are evaluated within the colour layer. Colours default to the light
 * or dark default palette, following the system setting.
 */
package ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import app.resources.FontFamilies
import app.resources.FontVariations
import ui.theme.palette.DefaultPalette
import ui.theme.foundation.AppFontVariations
import ui.theme.foundation.AppFonts
import ui.theme.foundation.AppSpacing
import ui.theme.foundation.ColorScheme
import ui.theme.foundation.Elevation
import ui.theme.foundation.Radius

/**
 * Entry point for creating the app theme together with its providers.
 */
object AppThemeFactory {
    /**
     * Unless overridden, fonts are built from the same colors argument, while radius, elevation
     * and spacing reuse the current AppTheme values.
     */
    @Composable
    fun create(
        colors: ColorScheme = getColors(),
        fonts: @Composable () -> AppFonts = { AppFonts.create(FontFamilies.defaults(), colors) },
        fontVariations: @Composable () -> AppFontVariations = { AppFontVariations.create(FontVariations.get()) },
        radius: @Composable () -> Radius = { AppTheme.radius },
        elevation: @Composable () -> Elevation = { AppTheme.elevation },
        spacing: @Composable () -> AppSpacing = { AppTheme.spacing },
        content: @Composable () -> Unit
    ) {
        CreateAppThemeColors(colors) {
            // The lambdas are called here, inside the colour layer's content, not where create is
            // called.
            CreateAppTheme(fonts(), fontVariations(), radius(), elevation(), spacing(), content)
        }
    }

    @Composable
    fun CreateAppTheme(
        fonts: AppFonts,
        fontVariations: AppFontVariations,
        radius: Radius,
        elevation: Elevation,
        spacing: AppSpacing,
        content: @Composable () -> Unit
    ) = provideTheme(fonts, fontVariations, radius, elevation, spacing, content)

    @Composable
    fun CreateAppThemeColors(
        colors: ColorScheme,
        content: @Composable () -> Unit
    ) = provideColors(colors, content)

    /**
     * @return [ColorScheme] built from the [DefaultPalette]
     *
     * @param dark selects [DefaultPalette.dark] when true and [DefaultPalette.light] otherwise;
     * defaults to the system dark-theme setting
     */
    @Composable
    fun getColors(dark: Boolean = isSystemInDarkTheme()): ColorScheme {
        val colorPalette = DefaultPalette()
        // For example, dark = true picks colorPalette.dark(). A new DefaultPalette is made on each
        // call.
        return ColorScheme.fromColors(if (dark) colorPalette.dark() else colorPalette.light())
    }
}
