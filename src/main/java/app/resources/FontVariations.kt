package app.resources

/**
 * Tokens of the text variations that are applied on top of a font: which decorations each one
 * turns on.
 */
class FontVariations(val link: Variation) {

    class Variation(
        val underline: Boolean? = null,
        val italic: Boolean? = null,
        val lineThrough: Boolean? = null,
        val uppercase: Boolean? = null,
    )

    companion object {
        private val defaults = FontVariations(link = Variation(underline = true))

        fun get(): FontVariations = defaults
    }
}
