package formatting

import androidx.core.text.HtmlCompat

/** Turns HTML from the server into the plain text shown in a sheet. */
object HtmlFormatter {
    fun format(html: String): String =
        HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT).toString().trim()
}
