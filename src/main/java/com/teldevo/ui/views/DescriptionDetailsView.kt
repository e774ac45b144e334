package com.teldevo.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import app.resources.StringResources

/**
 * Description block of the offer details screen: a title over the start of a text, and a button
 * that opens the whole text.
 */
open class DescriptionDetailsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /** A text of the offer: its [title], the HTML [text] and a summary of it ([aiSummary]). */
    data class Description(val title: String, val text: String, val aiSummary: String?)

    private val title = AppCompatTextView(context)
    private val text = AppCompatTextView(context).apply { maxLines = PREVIEW_LINES }
    private val readMore = AppCompatButton(context).apply { setText(StringResources.app_details_read_more) }

    init {
        orientation = VERTICAL
        addView(title)
        addView(text)
        addView(readMore)
    }

    /** Shows [description], or nothing when there is none; the button hands it to [onReadMore]. */
    fun bind(description: Description?, onReadMore: (Description) -> Unit) {
        isVisible = description != null
        description ?: return
        title.text = description.title
        text.text = HtmlCompat.fromHtml(description.aiSummary ?: description.text, HtmlCompat.FROM_HTML_MODE_LEGACY)
        readMore.setOnClickListener { onReadMore(description) }
    }

    private companion object {
        const val PREVIEW_LINES = 4
    }
}
