package ui.theme.foundation

import androidx.compose.runtime.Immutable
import app.resources.FontVariations

typealias AppFontVariations = HtgFontVariations

/**
 * Variations applied on top of a font, e.g. the look of links inside text. [strong], [success],
 * [warning] and [error] style the matching parts of paragraphs; unless a theme sets them they
 * leave the text as it is.
 */
@Immutable
class HtgFontVariations(
    val link: SearchState,
    val strong: SearchState = SearchState(),
    val success: SearchState = SearchState(),
    val warning: SearchState = SearchState(),
    val error: SearchState = SearchState(),
) {

    companion object {
        fun create(variations: FontVariations): HtgFontVariations = HtgFontVariations(
            link = variations.link.toSearchState(),
        )

        private fun FontVariations.Variation.toSearchState() = SearchState(
            textTransformUppercase = uppercase,
            isUnderline = underline,
            isLineTrough = lineThrough,
            isItalic = italic,
        )
    }
}
