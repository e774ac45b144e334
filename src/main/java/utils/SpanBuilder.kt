package utils

import android.text.SpannableStringBuilder
import android.text.Spanned

/** Builds a text of plain and styled parts. */
class SpanBuilder {
    private val text = SpannableStringBuilder()

    fun append(part: CharSequence): SpanBuilder = apply { text.append(part) }

    /** Appends [part] with [span] over it. */
    fun appendStyled(part: CharSequence, span: Any): SpanBuilder = apply {
        text.append(part, span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun build(): SpannableStringBuilder = text
}
