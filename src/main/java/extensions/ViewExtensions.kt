package extensions

import android.view.View

/**
 * Replaces the view's click listener with [action].
 */
fun View.onClick(action: () -> Unit) {
    setOnClickListener { action() }
}

/** Reads the attributes of [styleable] set on a view by [attrs], recycling them afterwards. */
inline fun android.content.Context.getStyledAttributes(
    attrs: android.util.AttributeSet?,
    styleable: IntArray,
    block: android.content.res.TypedArray.() -> Unit,
) {
    val values = obtainStyledAttributes(attrs, styleable)
    try {
        values.block()
    } finally {
        values.recycle()
    }
}
