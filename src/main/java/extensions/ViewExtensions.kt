package extensions

import android.os.SystemClock
import android.view.View
import androidx.core.view.updatePadding

/**
 * Replaces the view's click listener with [action].
 */
fun View.onClick(action: () -> Unit) {
    setOnClickListener { action() }
}

/** Replaces the view's click listener with [action], ignoring a second tap within half a second. */
fun View.onAvoidDoubleClick(action: () -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= 500L) {
            last = now
            action()
        }
    }
}

/** Replaces the top and bottom padding with [padding] pixels. */
fun View.setVerticalPadding(padding: Int) = updatePadding(top = padding, bottom = padding)

/** Replaces the top padding with [padding] pixels. */
fun View.setTopPadding(padding: Int) = updatePadding(top = padding)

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
