package viewutils

import android.os.SystemClock
import android.view.View

private const val CLICK_DEBOUNCE_MS = 500L

/**
 * Sets a click listener that ignores clicks coming within half a second of the last handled one,
 * so a double tap does not run [onClick] twice.
 */
fun View.setOnClickListenerWithDebounce(onClick: (View) -> Unit) {
    var lastClickTime = 0L
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime >= CLICK_DEBOUNCE_MS) {
            lastClickTime = now
            onClick(view)
        }
    }
}
