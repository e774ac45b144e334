package ui.theme

import androidx.compose.runtime.Composable
import ui.theme.foundation.ColorScheme

/**
 * The theme factory under the name older screens use; same as [AppThemeFactory].
 */
object HtgThemeFactory {

    /** The color scheme for a light ([isLight] true) or dark appearance, as [AppThemeFactory.getColors] makes it. */
    @Composable
    fun getColors(isLight: Boolean): ColorScheme = AppThemeFactory.getColors(dark = !isLight)

    /** The app theme with [colors] and the default fonts, shapes and spacing around [content]. */
    @Composable
    fun CreateHtgTheme(colors: ColorScheme, content: @Composable () -> Unit) =
        AppThemeFactory.create(colors = colors, content = content)
}
