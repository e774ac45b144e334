package com.teldevo.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Description block of the offer details screen; its rows are laid out vertically.
 */
open class DescriptionDetailsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        orientation = VERTICAL
    }
}
