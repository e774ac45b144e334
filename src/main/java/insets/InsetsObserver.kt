package insets

import android.view.View
import androidx.core.view.ViewCompat
import androidx.databinding.ObservableInt
import androidx.core.view.WindowInsetsCompat

/**
 * Reports the system bars' top and bottom insets of [view] in pixels, now and whenever they
 * change. The insets are passed on unchanged to the view's children.
 */
class InsetsObserver(view: View, private val onInsets: (top: Int, bottom: Int) -> Unit) {
    private val currentHeight = ObservableInt()

    init {
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            currentHeight.set(bars.top)
            onInsets(bars.top, bars.bottom)
            insets
        }
        ViewCompat.requestApplyInsets(view)
    }

    /** The top (status bar) inset last reported, 0 before the first. */
    fun currentHeight(): ObservableInt = currentHeight
}
