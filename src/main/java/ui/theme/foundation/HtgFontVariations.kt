package ui.theme.foundation

import androidx.compose.runtime.Immutable
import app.resources.FontVariations

typealias AppFontVariations = HtgFontVariations

/**
 * Variations applied on top of a font, e.g. the look of links inside text.
 */
@Immutable
class HtgFontVariations(val link: SearchState) {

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
