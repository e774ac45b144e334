package databinding

import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.teldevo.shared.common.util.StringFormat

/** Shows the HTML [html] in this view, hiding the view when there is none. */
internal fun TextView.setStoryHtml(html: String?) {
    text = html?.let { StringFormat.trimTrailingWhitespace(HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)) }
    visibility = if (html.isNullOrBlank()) android.view.View.GONE else android.view.View.VISIBLE
}

/** Shows [value] in this view, hiding the view when it is blank. */
internal fun TextView.setStoryText(value: String?) {
    text = value
    visibility = if (value.isNullOrBlank()) android.view.View.GONE else android.view.View.VISIBLE
}
