package app.text

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import app.resources.StringResources

/**
 * Help text with clickable links. The contact link is always there; the resend link follows it
 * only when [showSecondLink] is true. A null span leaves its text plain.
 */
object LinkTextBuilder {
    @JvmStatic
    fun build(
        context: Context,
        secondLinkSpan: ClickableSpan?,
        linkSpan: ClickableSpan?,
        showSecondLink: Boolean,
    ): Spannable {
        val builder = SpannableStringBuilder()
        builder.appendLink(context.getString(StringResources.help_contact_support_link), linkSpan)
        if (showSecondLink) {
            builder.append(" ")
            builder.appendLink(context.getString(StringResources.help_resend_confirmation_link), secondLinkSpan)
        }
        return builder
    }

    private fun SpannableStringBuilder.appendLink(text: String, span: ClickableSpan?) {
        val start = length
        append(text)
        if (span != null) setSpan(span, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
