package ui.theme.foundation

import androidx.compose.runtime.Composable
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
    /** [title] and [body] called as functions. */
    fun title(): ThemeFont = title
    fun body(): ThemeFont = body

    /** Body text in bold. */
    val bodyBold: ThemeFont @Composable get() = body.getStrong()

    /** Same as [bodyBold]. */
    val bold: ThemeFont @Composable get() = body.getStrong()

    /** Same as [body]. */
    val primary: ThemeFont get() = body

    /** Same as [label]. */
    val button: ThemeFont get() = label

    /** Same as [body]. */
    val regular: ThemeFont get() = body

    /** Same as [body]. */
    val text: ThemeFont get() = body

    /** Same as [subtitle]. */
    val medium: ThemeFont get() = subtitle

    /** Same as [small]. */
    val bodySmall: ThemeFont get() = small

    /** Helper text under input fields. */
    val helper: ThemeFont get() = small

    /** Prices of offers. */
    fun priceFont(): ThemeFont = subtitle

    /** Short status texts, e.g. that an offer is booked out. */
    fun statusFont(): ThemeFont = label

    /** A section's title; same as [title]. */
    val sectionTitle: ThemeFont get() = title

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
