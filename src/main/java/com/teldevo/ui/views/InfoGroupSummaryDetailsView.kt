package com.teldevo.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible

/**
 * Summary of one group of offer information (overview, amenities, house info...): its title, which
 * opens the whole group.
 */
open class InfoGroupSummaryDetailsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val title = AppCompatTextView(context)

    init {
        orientation = VERTICAL
        addView(title)
    }

    /** Shows the group titled [groupTitle], hidden without one; a tap calls [onClick]. */
    fun bind(groupTitle: String?, onClick: () -> Unit) {
        isVisible = groupTitle != null
        title.text = groupTitle
        setOnClickListener { onClick() }
    }
}
