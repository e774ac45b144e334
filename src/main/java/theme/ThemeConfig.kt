package theme

import androidx.annotation.ColorInt

/**
 * How a screen colours a system bar: the bar's background colour, and whether its icons follow the
 * app's light/dark theme or always stay light.
 */
data class ThemeConfig(
    @ColorInt val backgroundColor: Int = 0,
    val appearance: ThemeMode = ThemeMode.THEMED_DARK,
) {
    enum class ThemeMode {
        /** Dark icons in the light theme, light icons in the dark theme. */
        THEMED_DARK,
        ALWAYS_LIGHT,
    }
}
