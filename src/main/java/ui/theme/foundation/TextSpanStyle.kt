package ui.theme.foundation

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextDecoration

/** The style of a stretch of text inside a text (a link, a struck price, ...). */
@Immutable
data class TextSpanStyle(val spanStyle: SpanStyle)

/** The span styles of the theme's linked texts. */
@Immutable
data class LinkStyles(
    val link: TextSpanStyle,
    val linkSecondary: TextSpanStyle,
    val primary: TextSpanStyle,
    val strike: TextSpanStyle,
    val error: TextSpanStyle,
) {
    companion object {
        fun of(colors: ColorScheme) = LinkStyles(
            link = TextSpanStyle(SpanStyle(color = colors.getPrimary().getPrimary(), textDecoration = TextDecoration.Underline)),
            linkSecondary = TextSpanStyle(SpanStyle(color = colors.neutral.content, textDecoration = TextDecoration.Underline)),
            primary = TextSpanStyle(SpanStyle(color = colors.neutral.content)),
            strike = TextSpanStyle(SpanStyle(textDecoration = TextDecoration.LineThrough)),
            error = TextSpanStyle(SpanStyle(color = colors.getError().getPrimary())),
        )
    }
}
