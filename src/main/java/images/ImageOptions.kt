package images

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

/** Transitions of images loaded with Glide. */
object ImageOptions {
    /** Fades the loaded image in over [duration] milliseconds. */
    fun crossFade(duration: Int): DrawableTransitionOptions = DrawableTransitionOptions.withCrossFade(duration)
}
