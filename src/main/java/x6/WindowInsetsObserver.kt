package x6

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object WindowInsetsObserver {

    /**
     * Calls [onInsets] with the top and bottom system bar insets of [view] each time they are
     * applied; the insets are passed on unconsumed.
     */
    @JvmStatic
    fun observe(view: View, onInsets: (top: Int, bottom: Int) -> Unit) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            onInsets(bars.top, bars.bottom)
            insets
        }
        ViewCompat.requestApplyInsets(view)
    }
}
