package insets

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Reports the system bar insets of [view] to [onInsets] as (top, bottom) pixels, once when the
 * insets are first applied and again whenever they change. The insets are not consumed, so the
 * view's children still receive them.
 */
class WindowInsetsHelper(
    view: View,
    private val onInsets: (top: Int, bottom: Int) -> Unit,
) {
    init {
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            onInsets(systemBars.top, systemBars.bottom)
            insets
        }
        ViewCompat.requestApplyInsets(view)
    }
}
