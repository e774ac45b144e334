package coloring

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath

/** Colours the layers of a Lottie animation by their names. */
object ColorKeypaths {
    /** Paints the layer [layerName] of [view]'s animation, and what it holds, in [color]. */
    fun set(view: LottieAnimationView, layerName: String, color: Int) {
        view.addValueCallback(KeyPath(layerName, "**"), LottieProperty.COLOR_FILTER) {
            PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
    }
}
