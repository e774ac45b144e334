package com.teldevo.feature.story.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.teldevo.feature.story.model.elements.MediaSourceStoryElement

/**
 * The image of a story element. Once an image is shown, its average colour is handed to the image
 * colour callback, so the views around it can match it.
 */
class StoryMediaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var imageColorCallback: ((Int) -> Unit)? = null

    init {
        scaleType = ScaleType.CENTER_CROP
    }

    fun setImageColorCallback(callback: ((Int) -> Unit)?) {
        imageColorCallback = callback
    }

    /** Shows the element's image; an element without one clears the view. */
    fun setMediaSource(element: MediaSourceStoryElement) {
        val media = element.retrieveMedia()
        contentDescription = media?.description
        if (media == null) {
            Glide.with(this).clear(this)
            setImageDrawable(null)
            return
        }
        Glide.with(this)
            .asBitmap()
            .load(media.imageUrl)
            .centerCrop()
            .into(object : BitmapImageViewTarget(this) {
                override fun setResource(resource: Bitmap?) {
                    super.setResource(resource)
                    if (resource != null) imageColorCallback?.invoke(averageColor(resource))
                }
            })
    }

    private fun averageColor(bitmap: Bitmap): Int {
        val pixel = Bitmap.createScaledBitmap(bitmap, 1, 1, true)
        val color = pixel.getPixel(0, 0)
        if (pixel !== bitmap) pixel.recycle()
        return color
    }
}
