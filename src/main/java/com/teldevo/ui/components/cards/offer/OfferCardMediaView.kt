/*
 * Shows one media item of an offer as a centre-cropped image loaded with Glide, with a cross-fade.
 * setMedia or setOffer resets the view and stores images first and then videos in one list, so
 * positions count images before videos. Changing visibleMediaPosition picks which entry is drawn.
 * Only Image entries are loaded; any other entry leaves the image view as it was.
 */
package com.teldevo.ui.components.cards.offer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.IntRange
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.teldevo.shared.common.model.Image
import com.teldevo.shared.common.model.Media
import com.teldevo.shared.common.model.Video
import com.teldevo.shared.common.model.offers.Offer
import databinding.OfferCardMediaBinding
import viewutils.ImageLoadingHelper
import app.resources.IntKeys

class OfferCardMediaView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = OfferCardMediaBinding.inflate(LayoutInflater.from(context), this, true)

    // Backing value, so that clear() can reset it without the setter's bounds check.
    private var position: Int = 0

    @get:IntRange(from = 0)
    var visibleMediaPosition: Int
        get() = position
        set(@IntRange(from = 0) value) {
            // Equal or out-of-range values are ignored without a reload: with 3 items, setting 5
            // keeps the current position.
            if (position != value) {
                if (value < mediaItems.size) {
                    position = value
                    showCurrentMedia()
                }
            }
        }

    private val mediaItems = mutableListOf<Media>()
    /**
     * autoClone makes later changes to these shared options work on a copy, so each load starts
     * from the same settings.
     */
    private val requestOptions =
        ImageLoadingHelper.applyDefaults(
            RequestOptions()
                .centerCrop()
                .autoClone()
                .priority(Priority.IMMEDIATE),
            context
        )

    private fun showCurrentMedia() {
        if (mediaItems.isEmpty()) {
            return
        }

        // Falls back to the first item if the position is ever out of range.
        val imagePosition =
            if (visibleMediaPosition < mediaItems.size) visibleMediaPosition else 0

        val media = mediaItems[imagePosition]

        when (media) {
            is Image -> {
                loadImage(media)
                binding.offerMediaImage.visibility = View.VISIBLE
            }
        }
    }

    private fun loadImage(image: Image) {
        Glide.with(context)
            .load(image.medium)
            .apply(requestOptions)
            .transition(DrawableTransitionOptions.withCrossFade(resources.getInteger(IntKeys.anim_duration_blink)))
            .into(binding.offerMediaImage)
    }

    fun clear() {
        mediaItems.clear()
        // Drops the previous offer's picture so it does not stay visible while the new one loads.
        binding.offerMediaImage.setImageDrawable(null)
        position = 0
    }

    fun setMedia(images: List<Image>, videos: List<Video>) {
        // Resets position to 0 before the new list is filled, so the first image is shown.
        clear()
        mediaItems.addAll(images)
        mediaItems.addAll(videos)
        showCurrentMedia()
        binding.executePendingBindings()
    }

    fun setOffer(offer: Offer) {
        setMedia(offer.images ?: emptyList(), offer.videos ?: emptyList())
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener(listener)
        // Taps on the image reach the same listener as taps on the rest of the card.
        binding.offerMediaImage.setOnClickListener(listener)
    }
}
