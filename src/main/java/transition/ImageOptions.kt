package transition

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

object ImageOptions {

    /** Fades a loaded image in over [duration] milliseconds. */
    @JvmStatic
    fun crossFade(duration: Int): DrawableTransitionOptions = DrawableTransitionOptions.withCrossFade(duration)
}
