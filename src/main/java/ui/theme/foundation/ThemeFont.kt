/*
 * Describes an immutable text style made of a font resource, a size, a line height, a color and
 * four flags: uppercase, underline, line-through and italic. Instances start from a font spec in
 * fromSpec. They change only by producing new instances through copy, which both withColor and
 * applyVariation use. Conversion to a Compose TextStyle goes through SearchState, the same type
 * that applyVariation reads its overrides from. Equality covers all eight fields.
 */
package ui.theme.foundation

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.ResourceFont
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import app.compose.theme.addTextUnits
import app.resources.Fonts.Font as FontSpec

/**
 * The constructor is private, so instances come only from fromSpec and copy.
 */
class ThemeFont private constructor(
    val font: ResourceFont,
    val fontSize: TextUnit,
    val lineHeight: TextUnit,
    val color: Color,
    private val uppercase: Boolean,
    private val underline: Boolean,
    private val lineThrough: Boolean,
    private val italic: Boolean,
) {

    fun withColor(newColor: Color): ThemeFont {
        return copy(color = newColor)
    }

    /**
     * Each non-null field of variation replaces the matching field, and a null field keeps the
     * current value. The line height is chosen the same way. It is then passed to addTextUnits
     * together with the variation's offset, or with TextUnit.Unspecified when the variation has no
     * offset.
     */
    fun applyVariation(variation: SearchState): ThemeFont {
        return copy(
            font = variation.font ?: font,
            fontSize = variation.fontSize ?: fontSize,
            lineHeight = addTextUnits(
                variation.lineHeight ?: lineHeight,
                variation.lineHeightOffset ?: TextUnit.Unspecified
            ),
            color = variation.color ?: color,
            uppercase = variation.textTransformUppercase ?: uppercase,
            underline = variation.isUnderline ?: underline,
            lineThrough = variation.isLineTrough ?: lineThrough,
            italic = variation.isItalic ?: italic
        )
    }

    /**
     * Every parameter defaults to the current value, so callers name only the fields that change.
     */
    fun copy(
                font: ResourceFont = this.font,
                fontSize: TextUnit = this.fontSize,
                lineHeight: TextUnit = this.lineHeight,
                color: Color = this.color,
                uppercase: Boolean = this.uppercase,
                underline: Boolean = this.underline,
                lineThrough: Boolean = this.lineThrough,
                italic: Boolean = this.italic,
    ): ThemeFont {
        return ThemeFont(
            font,
            fontSize,
            lineHeight,
            color,
            uppercase,
            underline,
            lineThrough,
            italic
        )
    }

    /** Property form of [getStrong]. */
    val strong: ThemeFont
        /**
         * The getter is composable, so strong and faded can be read only during composition.
         */
        @Composable get() = getStrong()

    /** Property form of [getFaded]. */
    val faded: ThemeFont
        @Composable get() = getFaded()

    fun isUppercase(): Boolean {
        return uppercase
    }

    /**
     * Builds a SearchState that carries all eight fields and returns its textStyle, so the mapping
     * to TextStyle lives in SearchState.
     */
    fun toTextStyle(): TextStyle {
        return this.toVariation().textStyle
    }

    private fun toVariation(): SearchState {
        return SearchState(
            font = font,
            fontSize =  fontSize,
            lineHeight = lineHeight,
            color = color,
            textTransformUppercase = uppercase,
            isUnderline = underline,
            isLineTrough = lineThrough,
            isItalic = italic
        )
    }

    /**
     * The private flags count too, so two fonts that differ only in, for example, italic are
     * unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ThemeFont) return false

        if (font != other.font) return false
        if (fontSize != other.fontSize) return false
        if (lineHeight != other.lineHeight) return false
        if (color != other.color) return false
        if (uppercase != other.uppercase) return false
        if (underline != other.underline) return false
        if (lineThrough != other.lineThrough) return false
        if (italic != other.italic) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same eight fields as equals, in the same order, so equal fonts always get
        // equal hashes.
        var result = font.hashCode()
        result = 31 * result + fontSize.hashCode()
        result = 31 * result + lineHeight.hashCode()
        result = 31 * result + color.hashCode()
        result = 31 * result + uppercase.hashCode()
        result = 31 * result + underline.hashCode()
        result = 31 * result + lineThrough.hashCode()
        result = 31 * result + italic.hashCode()
        return result
    }

    override fun toString(): String {
        return "HtgFont(font=$font, fontSize=$fontSize, lineHeight=$lineHeight, color=$color, textTransformUppercase=$uppercase, isUnderline=$underline, isLineTrough=$lineThrough, isItalic=$italic)"
    }

    companion object {
        /**
         * The spec's size and line height become sp, and uppercase comes from the spec. Underline,
         * line-through and italic all start off. The Font built from the spec's resource id is
         * cast to ResourceFont to fit the font field.
         */
        fun fromSpec(font: FontSpec, color: Color): ThemeFont {
           return ThemeFont(
                font = Font(resId = font.font) as ResourceFont,
                fontSize = font.fontSize.sp,
                lineHeight = font.lineHeight.sp,
                color = color,
                uppercase = font.textTransformUppercase,
                underline = false,
                lineThrough = false,
                italic = false
            )
        }
    }
}
