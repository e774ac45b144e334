/*
 * Supplies the default color scheme, taken from the light DefaultPalette, to composition, and
 * turns hex strings into opaque Colors.
 */
package ui.theme.foundation

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import ui.theme.palette.DefaultPalette

val localColors: ProvidableCompositionLocal<ColorScheme> = staticCompositionLocalOf {
    ColorScheme.fromColors(DefaultPalette().light())
}

fun parseHex(s: String): Color {

    return toColorLong(s)
}

fun ColorScheme.isLight(): Boolean {
    return !isDark()
}

/**
 * Drops a leading "#", parses the rest as base 16 and ORs in 0xFF000000, so "#336699" becomes
 * 0xFF336699 and any alpha bits are forced on. Input that is not hex throws.
 */
private fun toColorLong(s: String): Color {
    return Color(
        s.removePrefix("#").toLong(radix = 16) or 0xFF000000
    )
}
