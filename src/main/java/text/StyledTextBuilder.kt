package text

import android.text.SpannableStringBuilder
import android.text.Spanned

/**
 * Appends text pieces, each optionally styled with one span over exactly that piece.
 */
class StyledTextBuilder {
    private val builder = SpannableStringBuilder()

    fun append(text: CharSequence): StyledTextBuilder {
        builder.append(text)
        return this
    }

    fun append(text: CharSequence, span: Any): StyledTextBuilder {
        val start = builder.length
        builder.append(text)
        builder.setSpan(span, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun build(): CharSequence = SpannableStringBuilder(builder)
}
