package feature.map.screen

import android.animation.Animator
import android.animation.ValueAnimator
import com.google.android.gms.maps.model.Marker

private const val ALPHA_DURATION = 250L

/**
 * Starts from the current alpha rather than 0, so a marker that is partly faded continues
 * smoothly. The animation takes 250 ms.
 */
fun Marker.fadeIn(): ValueAnimator = ValueAnimator.ofFloat(alpha, 1.0f).apply {
    duration = ALPHA_DURATION
    addUpdateListener { animator -> updateFadeInAlpha(this@fadeIn, animator) }
    start()
}

private fun updateFadeInAlpha(view: Marker, animator: ValueAnimator) {
    view.alpha = animator.animatedValue as Float
}

/** Fades the marker out; [onEnd] runs when the animation ends or is cancelled. */
fun Marker.fadeOut(onEnd: Marker.() -> Unit) {
    ValueAnimator.ofFloat(alpha, 0.0f).apply {
        duration = ALPHA_DURATION
        addUpdateListener { animator -> updateFadeOutAlpha(this@fadeOut, animator) }
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            // Both end and cancel call onEnd, so the cleanup runs however the animation stops.
            override fun onAnimationEnd(animation: Animator) = onEnd(this@fadeOut)
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) = onEnd(this@fadeOut)
        })
        start()
    }
}

private fun updateFadeOutAlpha(view: Marker, animator: ValueAnimator) {
    view.alpha = animator.animatedValue as Float
}
