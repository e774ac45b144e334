package ui.theme.foundation

import androidx.compose.runtime.Immutable
import app.resources.Fonts

typealias AppFonts = HtgFonts

/**
 * The theme's text styles, each a [ThemeFont] in the scheme's default text color.
 */
@Immutable
class HtgFonts(
    val title: ThemeFont,
    val headline: ThemeFont,
    val heading: ThemeFont,
    val subtitle: ThemeFont,
    val label: ThemeFont,
    val body: ThemeFont,
    val small: ThemeFont,
    val caption: ThemeFont,
) {
    /** The style text takes when no font is given. */
    fun defaultStyle(): ThemeFont = body

    companion object {
        fun create(fonts: Fonts, colors: ColorScheme): HtgFonts {
            val color = colors.getGray().getPrimary()
            return HtgFonts(
                title = ThemeFont.fromSpec(fonts.titleMedium, color),
                headline = ThemeFont.fromSpec(fonts.headingMedium, color),
                heading = ThemeFont.fromSpec(fonts.headingLarge, color),
                subtitle = ThemeFont.fromSpec(fonts.subHeadingMedium, color),
                label = ThemeFont.fromSpec(fonts.subHeadingSmall, color),
                body = ThemeFont.fromSpec(fonts.textMedium, color),
                small = ThemeFont.fromSpec(fonts.textSmall, color),
                caption = ThemeFont.fromSpec(fonts.textSmall, color),
            )
        }
    }
}
