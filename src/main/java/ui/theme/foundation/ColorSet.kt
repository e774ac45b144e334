package ui.theme.foundation

import androidx.compose.ui.graphics.Color
import app.resources.ColorPalette

/**
 * One color family of the scheme: five tones from darkest to lightest, held in the slots primary,
 * accent, success, warning and error (the slot names of the palette tokens).
 */
interface ColorSet {
    fun getPrimary(): Color
    fun getAccent(): Color
    fun getSuccess(): Color
    fun getWarning(): Color
    fun getError(): Color

    fun copy(): ColorSet

    /** The set's main tone, the same as its `normal` tone. */
    val main: Color get() = getAccent()

    /** Light background tone of the set, e.g. behind error or warning messages. */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("getBackground")
    val background: Color get() = getError()

    /** The set's strongest tone, for content that must stand out (e.g. a checked switch track). */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("getEmphasis")
    val emphasis: Color get() = getPrimary()


    /** Takes over the colors of [other], keeping this set's own state holders. */
    fun copyFrom(other: ColorSet)

    companion object {
        fun fromColorSet(colors: ColorPalette.Colors): ColorSet = MutableColorSet(
            primary = parseHex(colors.primary().hex()),
            accent = parseHex(colors.accent().hex()),
            success = parseHex(colors.success().hex()),
            warning = parseHex(colors.warning().hex()),
            error = parseHex(colors.error().hex()),
        )
    }
}
