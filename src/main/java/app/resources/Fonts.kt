/*
 * Groups twelve text styles in four tiers, each with large, medium and small sizes. Every Font
 * gives a font resource, pixel size and line height, and whether the text is uppercased.
 */
package app.resources

import androidx.annotation.FontRes
import androidx.annotation.Px

data class Fonts constructor(
    val titleLarge: Font,
    val titleMedium: Font,
    val titleSmall: Font,

    val headingLarge: Font,
    val headingMedium: Font,
    val headingSmall: Font,

    val subHeadingLarge: Font,
    val subHeadingMedium: Font,
    val subHeadingSmall: Font,

    val textLarge: Font,
    val textMedium: Font,
    val textSmall: Font,
) {

    data class Font (
        @param:FontRes val font: Int,
        @param:Px val fontSize: Int,
        @param:Px val lineHeight: Int,
        val textTransformUppercase: Boolean
    )

}
