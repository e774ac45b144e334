package app.resources

/**
 * Raw color tokens of one theme variant, as hex strings. Each family holds the same six slots:
 * a base tone followed by five tones from darkest to lightest.
 */
class ColorPalette(
    val primary: Colors,
    val accent: Colors,
    val success: Colors,
    val warning: Colors,
    val error: Colors,
    val gray: Colors,
    val isDark: Boolean,
) {
    class Colors(
        private val base: Hex,
        private val primary: Hex,
        private val accent: Hex,
        private val success: Hex,
        private val warning: Hex,
        private val error: Hex,
    ) {
        constructor(base: String, primary: String, accent: String, success: String, warning: String, error: String) :
            this(Hex(base), Hex(primary), Hex(accent), Hex(success), Hex(warning), Hex(error))

        fun base(): Hex = base
        fun primary(): Hex = primary
        fun accent(): Hex = accent
        fun success(): Hex = success
        fun warning(): Hex = warning
        fun error(): Hex = error
    }

    /** A color written as "#RRGGBB". */
    class Hex(private val value: String) {
        fun hex(): String = value
    }
}
