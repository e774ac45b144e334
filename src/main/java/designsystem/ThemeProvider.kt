package designsystem

import androidx.compose.runtime.Composable
import ui.theme.AppThemeFactory
import ui.theme.foundation.ColorScheme

/**
 * Wraps Compose content of view-based screens in the app theme.
 */
object ThemeProvider {

    /** The app's dark or light color scheme. */
    @Composable
    fun colors(isDarkTheme: Boolean): ColorScheme = AppThemeFactory.getColors(isDarkTheme)

    /** The app theme with [colors] around [content]. */
    @Composable
    fun Provide(colors: ColorScheme, content: @Composable () -> Unit) {
        AppThemeFactory.create(colors = colors, content = content)
    }
}
