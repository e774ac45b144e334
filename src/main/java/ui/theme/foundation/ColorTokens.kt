package ui.theme.foundation

import androidx.compose.ui.graphics.Color


/** The page's colour: white, or in a dark scheme the gray family's darkest tone. */
internal fun GrayColorPalette.page(isDark: Boolean): Color = if (isDark) getError() else Color.White

/** The set's main tone; same as [normal]. */
val ColorSet.base: Color get() = getAccent()


/** Neutral (gray) colors by purpose. */
class NeutralColors(private val gray: GrayColorPalette) {
    /** Main text and icon color. */
    @get:JvmName("getContent")
    val content: Color get() = gray.getPrimary()
    val base: Color get() = gray.base
    val strong: Color get() = gray.getPrimary()
    @get:JvmName("getEmphasis")
    val emphasis: Color get() = gray.getAccent()
    val subtle: Color get() = gray.getSuccess()
    @get:JvmName("getSubtleBackground")
    val subtleBackground: Color get() = gray.getError()
    val muted: Color get() = gray.getWarning()
    @get:JvmName("getDisabled")
    val disabled: Color get() = gray.getWarning()
    val outline: Color get() = gray.getSuccess()
    val border: Color get() = gray.getWarning()
    @get:JvmName("getSurface")
    val surface: Color get() = gray.getError()

    /** Color of content drawn on a strong (dark) background. */
    val contrast: Color get() = Color.White
}

/** Text colors by purpose. */
class TextColors(private val gray: GrayColorPalette) {
    val primary: Color get() = gray.getPrimary()
    val secondary: Color get() = gray.getAccent()
    val disabled: Color get() = gray.getWarning()
}

/** Colors of text fields. */
class TextFieldColors(private val scheme: ColorScheme) {
    val text: Color get() = scheme.getGray().getPrimary()
    val main: Color get() = scheme.getPrimary().getAccent()
    val muted: Color get() = scheme.getGray().getSuccess()
    val background: Color get() = scheme.getGray().page(scheme.isDark())
}

/** Colors of surfaces such as cards, sheets and menus. */
class SurfaceColors(private val gray: GrayColorPalette, private val isDark: Boolean) {
    val primary: Color get() = gray.page(isDark)
    val secondary: Color get() = gray.getError()
    val background: Color get() = gray.page(isDark)
    val content: Color get() = gray.getPrimary()
    val border: Color get() = gray.getWarning()
}

/** Screen background colors. */
class BackgroundColors(private val gray: GrayColorPalette, private val isDark: Boolean) {
    val primary: Color get() = gray.page(isDark)
    val secondary: Color get() = gray.getError()
    val base: Color get() = gray.page(isDark)

    /** Cards set off from the page, such as the thank-you page's stay-notified card. */
    fun card(): Color = secondary

    /** The empty part of a rating star. */
    val starEmpty: Color get() = gray.getSuccess()
}

/** Colors of selection indicators (page dots, steps). */
class IndicatorColors(private val scheme: ColorScheme) {
    val active: Color get() = scheme.getPrimary().getAccent()
    val inactive: Color get() = scheme.getGray().getWarning()
}

/** Colors of tab rows. */
class TabColors(private val scheme: ColorScheme) {
    val selectedContent: Color get() = scheme.getPrimary().getAccent()
    val unselectedContent: Color get() = scheme.getGray().getAccent()
}

/** Color of divider lines. */
class DividerColors(private val gray: GrayColorPalette) {
    val color: Color get() = gray.getWarning()
}


/** Colors of inactive elements. */
class InactiveColors(private val gray: GrayColorPalette) {
    val background: Color get() = gray.getWarning()
}

/** Colors of cards. */
class CardColors(private val gray: GrayColorPalette, private val isDark: Boolean) {
    val background: Color get() = gray.page(isDark)
    val border: Color get() = gray.getWarning()
}

/** Colors of loading placeholders: the block and the shimmer passing over it. */
class PlaceholderColors(private val gray: GrayColorPalette) {
    val color: Color get() = gray.getError()
    val shimmer: Color get() = Color.White.copy(alpha = 0.6f)
}
