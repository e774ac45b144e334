package views

import android.view.View

/** Small view animations. */
object ViewAnimations {
    /** Shows [view], fading it in after [delayMs]. */
    @JvmStatic
    fun fadeIn(view: View, delayMs: Long) {
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setStartDelay(delayMs).start()
    }
}
