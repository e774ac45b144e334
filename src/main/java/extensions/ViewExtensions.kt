package extensions

import android.view.View

/**
 * Replaces the view's click listener with [action].
 */
fun View.onClick(action: () -> Unit) {
    setOnClickListener { action() }
}
