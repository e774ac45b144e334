package extensions

import android.view.View

/** Runs [block] with the value unless it is null. */
inline fun <T : Any> T?.ifPresent(block: (T) -> Unit) {
    if (this != null) block(this)
}

/** Replaces the view's click listener with [action]. */
fun View.setOnClick(action: () -> Unit) = setOnClickListener { action() }
