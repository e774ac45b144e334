package theme.shared.annotatedstring

import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.unit.TextUnit
import kotlin.random.Random

/**
 * Styled text together with the composables shown inline in it. Links are
 * [LinkAnnotation.Clickable]s, so text composables handle their clicks.
 */
@Immutable
class AnnotatedText(
    val annotatedString: AnnotatedString,
    val inlineContent: Map<String, InlineTextContent> = emptyMap(),
) {
    constructor(text: String = "") : this(AnnotatedString(text))

    override fun equals(other: Any?): Boolean =
        other is AnnotatedText && annotatedString == other.annotatedString && inlineContent == other.inlineContent

    override fun hashCode(): Int = 31 * annotatedString.hashCode() + inlineContent.hashCode()

    override fun toString(): String = annotatedString.text

    /** This text followed by [other]. */
    operator fun plus(other: AnnotatedText): AnnotatedText =
        AnnotatedText(annotatedString + other.annotatedString, inlineContent + other.inlineContent)

    class Builder {
        private val builder = AnnotatedString.Builder()
        private val inlineContent = mutableMapOf<String, InlineTextContent>()

        fun append(text: String) {
            builder.append(text)
        }

        fun append(text: AnnotatedText) {
            builder.append(text.annotatedString)
            inlineContent.putAll(text.inlineContent)
        }

        /** Starts a clickable link with [tag]; returns the index to pass to [popLink]. */
        fun pushLink(tag: String, onClick: () -> Unit): Int =
            builder.pushLink(LinkAnnotation.Clickable(tag) { onClick() })

        fun popLink(index: Int) {
            builder.pop(index)
        }

        /** Starts [style]; returns the index to pass to [pop]. */
        fun pushStyle(style: SpanStyle): Int = builder.pushStyle(style)

        fun pop(index: Int) {
            builder.pop(index)
        }

        /**
         * Appends a slot of [width] by [height], centered on the text line, that shows [content].
         */
        fun appendInlineContent(width: TextUnit, height: TextUnit, content: @Composable () -> Unit) {
            val id = "inline${inlineContent.size}-${Random.nextLong().toULong()}"
            builder.appendInlineContent(id)
            inlineContent[id] = InlineTextContent(
                Placeholder(width, height, PlaceholderVerticalAlign.TextCenter)
            ) { content() }
        }

        /** Applies [style] to the text from [start] to [end] (exclusive). */
        fun addStyle(style: SpanStyle, start: Int, end: Int) {
            builder.addStyle(style, start, end)
        }

        fun toAnnotatedText(): AnnotatedText = AnnotatedText(builder.toAnnotatedString(), inlineContent.toMap())
    }
}

/** Appends a line break. */
fun AnnotatedText.Builder.appendNewLine() = append("\n")
