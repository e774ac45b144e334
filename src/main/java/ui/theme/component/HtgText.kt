/*
 * Renders text in a theme font through Material3 Text, in three overloads: a plain String, an
 * AnnotatedString and an AnnotatedText. The AnnotatedString overload wraps its argument in
 * AnnotatedText and delegates to that overload, which also passes the inline content on. Every
 * overload resolves its color with takeOrElse, unwraps the modifier wrapper and applies the font's
 * text style. ThemeText forwards to the String overload with no onTextLayout.
 */
package ui.theme.component

import theme.shared.annotatedstring.AnnotatedText

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import ui.modifier.ModifierWrapper
import ui.modifier.extractModifier
import ui.theme.AppTheme
import ui.theme.foundation.ThemeFont

/**
 * Text in a theme font. [color] overrides the font's color when specified; fonts that are
 * upper-case show the text upper-cased.
 */
@Composable
fun HtgText(
    text: String,
    modifier: ModifierWrapper = TextModifier,
    style: ThemeFont = AppTheme.fonts.defaultStyle(),
    color: Color = Color.Unspecified,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    onTextLayout: (TextLayoutResult) -> Unit = {},
) {
    // Only this String overload upper-cases: in an upper-case font, "Book now" shows as "BOOK
    // NOW".
    Text(
        text = if (style.isUppercase()) text.uppercase() else text,
        modifier = modifier.extractModifier(),
        color = color.takeOrElse(style),
        textAlign = textAlign,
        maxLines = maxLines,
        overflow = overflow,
        onTextLayout = onTextLayout,
        style = style.toTextStyle(),
    )
}

/**
 * Styled text in a theme font; the spans' own styles win over the font's.
 */
@Composable
fun HtgText(
    text: AnnotatedString,
    modifier: ModifierWrapper = TextModifier,
    style: ThemeFont = AppTheme.fonts.defaultStyle(),
    color: Color = Color.Unspecified,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    onTextLayout: (TextLayoutResult) -> Unit = {},
) = HtgText(AnnotatedText(text), modifier, style, color, textAlign, maxLines, overflow, onTextLayout)

/**
 * Styled text with inline composables (icons, buttons) in a theme font.
 */
@Composable
fun HtgText(
    text: AnnotatedText,
    modifier: ModifierWrapper = TextModifier,
    style: ThemeFont = AppTheme.fonts.defaultStyle(),
    color: Color = Color.Unspecified,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    onTextLayout: (TextLayoutResult) -> Unit = {},
) {
    // The inline content travels with the annotated string so that its placeholders can be filled
    // by composables. The font's upper-case flag is not applied here.
    Text(
        text = text.annotatedString,
        modifier = modifier.extractModifier(),
        color = color.takeOrElse(style),
        textAlign = textAlign,
        maxLines = maxLines,
        overflow = overflow,
        inlineContent = text.inlineContent,
        onTextLayout = onTextLayout,
        style = style.toTextStyle(),
    )
}

/**
 * Color.Unspecified means no override. Passing Color.Red gives red, and passing nothing gives the
 * ThemeFont's color. Any other value, including transparent, is kept as given.
 */
private fun Color.takeOrElse(style: ThemeFont): Color =
    if (this != Color.Unspecified) this else style.color

/** Same as [HtgText], with the font named [font]. */
@Composable
fun ThemeText(
    text: String,
    modifier: ModifierWrapper = TextModifier,
    font: ThemeFont = AppTheme.fonts.defaultStyle(),
    color: Color = Color.Unspecified,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Ellipsis,
) = HtgText(text, modifier, font, color, textAlign, maxLines, overflow)
