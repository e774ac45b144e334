/*
 * Builds the app's text styles once from two font resources and hands out that single shared set:
 * bold for titles, headings and subheadings, regular for body text.
 */
package app.resources

import com.teldevo.R

/**
 * The app's type scale: font resource, size and line height (in sp) of every text style.
 */
object FontFamilies {
    private val regular = R.font.theme_sans_regular
    private val bold = R.font.theme_sans_bold

    /**
     * Each Font gets the font resource, then the size and line height in sp, then a flag that only
     * subHeadingSmall sets to true.
     */
    private val defaults = Fonts(
        titleLarge = Fonts.Font(bold, 32, 40, false),
        titleMedium = Fonts.Font(bold, 28, 36, false),
        titleSmall = Fonts.Font(bold, 24, 32, false),
        headingLarge = Fonts.Font(bold, 22, 28, false),
        headingMedium = Fonts.Font(bold, 20, 26, false),
        headingSmall = Fonts.Font(bold, 18, 24, false),
        subHeadingLarge = Fonts.Font(bold, 16, 22, false),
        subHeadingMedium = Fonts.Font(bold, 14, 20, false),
        subHeadingSmall = Fonts.Font(bold, 12, 16, true),
        textLarge = Fonts.Font(regular, 16, 24, false),
        textMedium = Fonts.Font(regular, 14, 20, false),
        textSmall = Fonts.Font(regular, 12, 16, false),
    )

    fun defaults(): Fonts = defaults
}
