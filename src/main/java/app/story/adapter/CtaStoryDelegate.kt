/*
 * Binds one related story as a card that acts as its call-to-action when its CTA has a url. Each
 * holder darkens its image once when it is created. Each bind then attaches or clears the card's
 * click listener, and a click hands the item and the CTA url to the callback.
 */
package app.story.adapter

import storybinding.CtaStoryBinding
import model.StoryItem
import graphics.ColorUtils
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.resources.ColorRes
import com.teldevo.feature.story.model.elements.RelatedStoryElement
import adapter.AdapterDelegate

class CtaStoryDelegate(
    private val ctaButtonClickCallback: (StoryItem, String) -> Unit,
) : AdapterDelegate<StoryItem, CtaStoryDelegate.CtaStoryViewHolder>() {
    private fun onCtaClicked(
        item: StoryItem,
        slug: String,
        view: View,
    ) {
        ctaButtonClickCallback(item, slug)
    }

    override fun getItemId(item: StoryItem) = item.id

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ) = CtaStoryBinding.inflate(inflater, parent, false).let { binding ->
        CtaStoryViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: CtaStoryViewHolder,
        item: StoryItem,
    ) {
        holder.bind(item)
    }

    inner class CtaStoryViewHolder internal constructor(
        private val binding: CtaStoryBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * This runs once per holder, not on every bind. A dark gray with alpha 0.2 is drawn over
         * the image with SRC_OVER, so every recycled card keeps the same tint.
         */
        init {
            val overlayColor = ContextCompat.getColor(
                binding.root.context,
                ColorRes.gray_extra_dark,
            )
            val alpha: Float = 0.2f
            val faded = ColorUtils.withAlpha(overlayColor, alpha)
            binding.image.setColorFilter(faded, PorterDuff.Mode.SRC_OVER)
        }

        fun bind(item: StoryItem) {
            // The item must wrap a RelatedStoryElement, or this cast throws.
            val relatedStoryElement = item.storyElement as RelatedStoryElement
            binding.element = relatedStoryElement
            val url = relatedStoryElement.ctaButton?.url
            // Clearing the listener matters when a holder is reused from a story with a url for
            // one without: otherwise the old listener would fire with the previous item.
            if (url.isNullOrBlank()) {
                binding.card.setOnClickListener(null)
            } else {
                binding.card.setOnClickListener { v ->
                    onCtaClicked(item, url, v)
                }
            }
            binding.executePendingBindings()
        }
    }
}
