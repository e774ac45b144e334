package theme.shared.annotatedstring

import androidx.compose.ui.text.AnnotatedString
import ui.theme.foundation.SearchState

/**
 * Replaces every occurrence of [key] in this text with [content], keeping the styles, links and
 * inline content of both. A key that does not occur leaves the text as it is.
 */
fun AnnotatedText.placeholder(key: String, content: AnnotatedText): AnnotatedText {
    if (key.isEmpty()) return this
    val text = annotatedString.text
    var index = text.indexOf(key)
    if (index < 0) return this
    val builder = AnnotatedString.Builder()
    var start = 0
    while (index >= 0) {
        builder.append(annotatedString.subSequence(start, index))
        builder.append(content.annotatedString)
        start = index + key.length
        index = text.indexOf(key, start)
    }
    builder.append(annotatedString.subSequence(start, text.length))
    return AnnotatedText(builder.toAnnotatedString(), inlineContent + content.inlineContent)
}

/** This text as a link in [linkFontVariation] that calls [onClick] when clicked. */
fun String.toLinkText(linkFontVariation: SearchState, onClick: () -> Unit): AnnotatedText =
    buildLink(this, linkFontVariation, onClick)
