package ui.theme.foundation

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.ResourceFont
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit

/**
 * A font variation: the text attributes to change on a [ThemeFont]. A null field leaves the font's
 * own value in place.
 */
data class SearchState(
    val font: ResourceFont? = null,
    val fontSize: TextUnit? = null,
    val lineHeight: TextUnit? = null,
    val lineHeightOffset: TextUnit? = null,
    val color: Color? = null,
    val textTransformUppercase: Boolean? = null,
    val isUnderline: Boolean? = null,
    val isLineTrough: Boolean? = null,
    val isItalic: Boolean? = null,
) {
    /**
     * The set fields as a style; unset ones stay unspecified so that merging keeps the other
     * style's values. Upper-casing is not a style attribute and is left to the text composable.
     */
    val textStyle: TextStyle
        get() = TextStyle(
            color = color ?: Color.Unspecified,
            fontSize = fontSize ?: TextUnit.Unspecified,
            fontFamily = font?.let { FontFamily(it) },
            fontWeight = font?.weight,
            fontStyle = isItalic?.let { if (it) FontStyle.Italic else FontStyle.Normal },
            lineHeight = lineHeight ?: TextUnit.Unspecified,
            textDecoration = decoration(),
        )

    private fun decoration(): TextDecoration? {
        if (isUnderline == null && isLineTrough == null) return null
        val decorations = listOfNotNull(
            TextDecoration.Underline.takeIf { isUnderline == true },
            TextDecoration.LineThrough.takeIf { isLineTrough == true },
        )
        return TextDecoration.combine(decorations)
    }
}
