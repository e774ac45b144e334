package views

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * A list that stays hidden until its first content has loaded, then fades in, so a half-filled
 * list is never shown.
 */
class RevealRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {

    private var contentLoaded = false

    init {
        alpha = 0f
    }

    /** Marks the first content as loaded; [revealContent] only shows the list after this. */
    fun onContentLoaded() {
        contentLoaded = true
    }

    /** Fades the list in once its content has loaded. */
    fun revealContent() {
        if (contentLoaded && alpha < 1f) {
            animate().alpha(1f).setDuration(REVEAL_DURATION_MS).start()
        }
    }

    private companion object {
        const val REVEAL_DURATION_MS = 200L
    }
}
