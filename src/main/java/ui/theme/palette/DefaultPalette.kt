/*
 * Holds the built-in light and dark color palettes as hex color strings. Each family (primary,
 * accent, success, warning, error, gray) is given six strings, in the same slot order in both
 * palettes. The isDark flag tells a consumer which of the two palettes it received.
 */
package ui.theme.palette

import app.resources.ColorPalette
import app.resources.ColorPalette.Colors

/**
 * The app's built-in light and dark color tokens.
 */
class DefaultPalette {

    /**
     * Builds a new light ColorPalette on each call, with isDark false.
     */
    fun light(): ColorPalette = ColorPalette(
        primary = Colors("#00627A", "#004455", "#00627A", "#4D91A2", "#B3D0D7", "#E6EFF2"),
        accent = Colors("#E85D0C", "#A34108", "#E85D0C", "#EF8D55", "#F8CEB6", "#FDEFE7"),
        success = Colors("#1E8540", "#155D2D", "#1E8540", "#62AA79", "#BCDAC6", "#E9F3EC"),
        warning = Colors("#F2A900", "#A97600", "#F2A900", "#F6C34D", "#FBE5B3", "#FEF6E6"),
        error = Colors("#D0021B", "#920113", "#D0021B", "#DE4E5F", "#F1B3BB", "#FAE6E8"),
        gray = Colors("#1A1A1A", "#333333", "#666666", "#999999", "#E0E0E0", "#F5F5F5"),
        isDark = false,
    )

    /**
     * Builds the dark ColorPalette: the same families and slot order as light(), with isDark true.
     */
    fun dark(): ColorPalette = ColorPalette(
        primary = Colors("#4D91A2", "#B3D0D7", "#4D91A2", "#00627A", "#004455", "#002A35"),
        accent = Colors("#EF8D55", "#F8CEB6", "#EF8D55", "#E85D0C", "#A34108", "#4A1D04"),
        success = Colors("#62AA79", "#BCDAC6", "#62AA79", "#1E8540", "#155D2D", "#0A2A15"),
        warning = Colors("#F6C34D", "#FBE5B3", "#F6C34D", "#F2A900", "#A97600", "#4C3500"),
        error = Colors("#DE4E5F", "#F1B3BB", "#DE4E5F", "#D0021B", "#920113", "#42000A"),
        gray = Colors("#F5F5F5", "#E0E0E0", "#BDBDBD", "#8A8A8A", "#424242", "#1F1F1F"),
        isDark = true,
    )
}
