package com.teldevo.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible

/**
 * List of reasons to book the offer, one row each, laid out vertically.
 */
open class ReasonsToBookView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        orientation = VERTICAL
    }

    /** One row per reason; hidden without any. */
    fun bind(reasons: List<String>) {
        removeAllViews()
        reasons.forEach { addView(AppCompatTextView(context).apply { text = it }) }
        isVisible = reasons.isNotEmpty()
    }
}
