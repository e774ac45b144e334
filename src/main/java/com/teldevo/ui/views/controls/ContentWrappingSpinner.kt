/*
 * Narrows the spinner's measured width to the selected item's own width plus padding, capped by
 * the width the parent allows.
 */
package com.teldevo.ui.views.controls

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSpinner

/**
 * Spinner that is only as wide as its selected item, instead of its widest item.
 */
open class ContentWrappingSpinner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.spinnerStyle,
) : AppCompatSpinner(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val selected = selectedView ?: return
        // Measured with an unspecified width so the item reports its natural width.
        selected.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec)
        // A 120 px item with 16 px padding on each side under an at-most-100 spec gives 100; an
        // unspecified spec sets no cap.
        val width = (selected.measuredWidth + paddingLeft + paddingRight)
            .coerceAtMost(MeasureSpec.getSize(widthMeasureSpec).takeIf { MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED } ?: Int.MAX_VALUE)
        setMeasuredDimension(width, measuredHeight)
    }
}
