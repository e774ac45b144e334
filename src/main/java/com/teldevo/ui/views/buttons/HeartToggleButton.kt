/*
 * A checkable heart button that drives a Lottie animation: the checked state plays the first three
 * quarters of the animation and the unchecked state plays the remaining quarter. Colors come from
 * styled attributes at construction and are applied to named layers once the composition loads.
 * setChecked and toggle animate only when the view is attached and laid out; otherwise they jump
 * to the final frame, as setCheckedWithoutAnimation always does.
 */
package com.teldevo.ui.views.buttons

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import androidx.core.content.ContextCompat
import coloring.ColorKeypaths
import com.airbnb.lottie.LottieAnimationView
import app.resources.AnimationRes
import app.resources.ColorRes
import app.resources.StyleableResources
import extensions.getStyledAttributes

class HeartToggleButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LottieAnimationView(context, attrs, defStyle), Checkable {
    private var checked = false

    init {
        setAnimation(AnimationRes.add_to_wishlist)
        // Falls back to the gray_dark and secondary_normal colors when the layout sets neither
        // attribute.
        context.getStyledAttributes(attrs, StyleableResources.HeartToggleButton) {
            val inactiveColor = getColor(
                StyleableResources.HeartToggleButton_inactiveColor,
                ContextCompat.getColor(context, ColorRes.gray_dark)
            )
            val activeColor = getColor(
                StyleableResources.HeartToggleButton_activeColor,
                ContextCompat.getColor(context, ColorRes.secondary_normal)
            )
            updateColors(this@HeartToggleButton, activeColor, inactiveColor)
        }
    }

    // Colors are applied to the animation layers once the composition has loaded
    private fun updateColors(view: LottieAnimationView, activeColor: Int, inactiveColor: Int) {
        view.addLottieOnCompositionLoadedListener {
            ColorKeypaths.set(
                view,
                "Heart Outline Start",
                inactiveColor
            )
            ColorKeypaths.set(
                view,
                "Heart fill End",
                activeColor
            )
        }
    }

    // The checked animation runs up to 75% of the progress, the unchecked one covers the rest
    private fun playUncheckedAnimation(animated: Boolean) {
        cancelAnimation()
        // Raising the cap to 1 first lets progress move past 0.75, so animated unchecking plays
        // from 0.75 to 1.
        setMaxProgress(1f)
        if (animated) {
            progress = 0.75f
            playAnimation()
        } else {
            progress = 1f
        }
    }

    private fun playCheckedAnimation(animated: Boolean) {
        cancelAnimation()
        // Capping at 0.75 stops playback on the checked frame; without animation the progress is
        // set straight to that frame.
        setMaxProgress(0.75f)
        if (animated) {
            progress = 0.0f
            playAnimation()
        } else {
            progress = 0.75f
        }
    }

    private fun playCheckAnimation(checked: Boolean, animated: Boolean) {
        if (checked) {
            playCheckedAnimation(animated)
        } else {
            playUncheckedAnimation(animated)
        }
    }

    override fun isChecked() = checked

    override fun setChecked(checked: Boolean) {
        // Returns early on an unchanged state so the animation is not replayed.
        if (this.checked == checked) return
        this.checked = checked

        // Before the view is attached and laid out, for example while it is first bound, it snaps
        // to the final frame instead of animating.
        playCheckAnimation(checked, isAttachedToWindow && isLaidOut)
    }

    /**
     * Unlike setChecked, there is no early return, so the view snaps to the end frame even when
     * the state is unchanged.
     */
    fun setCheckedWithoutAnimation(checked: Boolean) {
        this.checked = checked
        playCheckAnimation(checked, false)
    }

    override fun toggle() {
        this.checked = !checked

        playCheckAnimation(checked, isAttachedToWindow && isLaidOut)
    }

    companion object
}
