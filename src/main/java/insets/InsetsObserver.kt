package insets

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Reports the system bars' top and bottom insets of [view] in pixels, now and whenever they
 * change. The insets are passed on unchanged to the view's children.
 */
class InsetsObserver(view: View, private val onInsets: (top: Int, bottom: Int) -> Unit) {
    init {
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            onInsets(bars.top, bars.bottom)
            insets
        }
        ViewCompat.requestApplyInsets(view)
    }
}
