/*
 * Defines a color set that adds base and gray colors, with a factory that parses resource hex
 * colors into a stateful palette.
 */
package ui.theme.foundation

import androidx.compose.ui.graphics.Color
import app.resources.ColorPalette

interface GrayColorPalette : ColorSet {
    val base: Color
    val grayColor: Color
    override fun copy(): GrayColorPalette

    companion object {
        /**
         * Resource roles map by position: accent to strong, success to link, warning to faded, and
         * error to grayColor.
         */
        fun create(colors: ColorPalette.Colors): GrayColorPalette = StatefulGrayColorPalette(
            base = parseHex(colors.base().hex()),
            primary = parseHex(colors.primary().hex()),
            strong = parseHex(colors.accent().hex()),
            link = parseHex(colors.success().hex()),
            faded = parseHex(colors.warning().hex()),
            grayColor = parseHex(colors.error().hex()),
        )
    }
}
