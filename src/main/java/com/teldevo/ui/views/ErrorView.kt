package com.teldevo.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import app.resources.StringResources

/**
 * Placeholder shown in place of content that failed to load: what went wrong and a button to try
 * again.
 */
open class ErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val title = AppCompatTextView(context).apply { isVisible = false }
    private val message = AppCompatTextView(context)
    private val retry = AppCompatButton(context).apply { setText(StringResources.app_list_networkproblem_button) }

    init {
        orientation = VERTICAL
        addView(title)
        addView(message)
        addView(retry)
    }

    fun setError(text: String?) {
        message.text = text
    }

    /** An empty title hides the title line. */
    fun setErrorTitle(text: String) {
        title.text = text
        title.isVisible = text.isNotEmpty()
    }

    fun setOnRetryListener(listener: () -> Unit) {
        retry.setOnClickListener { listener() }
    }
}
