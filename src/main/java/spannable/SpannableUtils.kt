package spannable

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ClickableSpan
import android.view.View

/** Builds texts whose placeholders are replaced by tappable parts. */
object SpannableUtils {

    fun buildSpannedString(text: String, block: SpannableStringBuilder.() -> Unit): SpannedString =
        SpannedString(SpannableStringBuilder(text).apply(block))

    /** Replaces the first [placeholder] of [builder] with [text] carrying [span]; no placeholder, no change. */
    fun replaceWithSpan(builder: SpannableStringBuilder, placeholder: String, text: String, span: Any) {
        val start = builder.indexOf(placeholder)
        if (start < 0) return
        builder.replace(start, start + placeholder.length, text)
        builder.setSpan(span, start, start + text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /** A span of [builder]'s text that runs [onClick] when tapped. */
    @Suppress("UNUSED_PARAMETER")
    fun clickableSpan(builder: SpannableStringBuilder, onClick: () -> Unit): ClickableSpan =
        object : ClickableSpan() {
            override fun onClick(widget: View) = onClick()
        }
}
