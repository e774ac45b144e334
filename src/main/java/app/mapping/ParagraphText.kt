package app.mapping

import theme.shared.annotatedstring.AnnotatedText
import ui.theme.foundation.TextSpanStyle

/**
 * The paragraph's template with each part's key replaced by its text, in the style of its type
 * ("link", "linkSecondary", "primary", "strike", "error"); a part with a link calls [onClick].
 */
fun HtgParagraph.toAnnotatedText(
    linkStyle: TextSpanStyle,
    linkSecondaryStyle: TextSpanStyle,
    primaryStyle: TextSpanStyle,
    strikeStyle: TextSpanStyle,
    errorStyle: TextSpanStyle,
    onClick: (LinkPart) -> Unit,
): AnnotatedText {
    val builder = AnnotatedText.Builder()
    var rest = template
    while (rest.isNotEmpty()) {
        val next = parts.mapNotNull { part -> rest.indexOf(part.key).takeIf { it >= 0 }?.let { it to part } }.minByOrNull { it.first }
        if (next == null) {
            builder.append(rest)
            break
        }
        val (at, part) = next
        builder.append(rest.substring(0, at))
        val style = when (part.type) {
            "link" -> linkStyle
            "linkSecondary" -> linkSecondaryStyle
            "strike" -> strikeStyle
            "error" -> errorStyle
            else -> primaryStyle
        }
        val link = part.link?.let { url -> builder.pushLink(part.key) { onClick(LinkPart(url.value)) } }
        val styled = builder.pushStyle(style.spanStyle)
        builder.append(part.text)
        builder.pop(styled)
        link?.let(builder::popLink)
        rest = rest.substring(at + part.key.length)
    }
    return builder.toAnnotatedText()
}

/** A clicked part of a paragraph: its [url]. */
data class LinkPart(val url: String?)
