/*
 * Shows text-with-image story elements that have a backdrop, along with a call-to-action button.
 * Each holder tints its image once at creation with a translucent gray. Each bind then rewires two
 * callbacks to the current item, one for inline links and one for the CTA button, before setting
 * the element and applying the binding. Both callbacks receive the item and a URL string, so
 * callers can tell which row was tapped.
 */
package app.story.adapter

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.teldevo.feature.story.model.elements.TextWithImageStoryElement

import storybinding.TextWithImageStoryItemBinding
import model.StoryItem
import graphics.ColorUtils
import ui.theme.component.LinkClickMovementMethod as LinkMovementHandler
import app.resources.ColorRes
import adapter.AdapterDelegate
import bindingutils.contextOf

class TextWithImageStoryDelegate(
    private val ctaButtonClickCallback: (StoryItem, String) -> Unit,
    private val linkClickCallback: (StoryItem, String) -> Unit
) : AdapterDelegate<StoryItem, TextWithImageStoryDelegate.TextWithImageStoryViewHolder>() {

    override fun getItemId(item: StoryItem): Long = item.id

    override fun onBindViewHolder(holder: TextWithImageStoryViewHolder, item: StoryItem) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TextWithImageStoryViewHolder {
        return TextWithImageStoryViewHolder(TextWithImageStoryItemBinding.inflate(inflater, parent, false))
    }

    inner class TextWithImageStoryViewHolder(
        private val binding: TextWithImageStoryItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Runs once per holder; the color filter survives every rebind because bind never resets
         * it.
         */
        init {
            // Darkens the backdrop image with a translucent gray overlay.
            val grayColor = ColorUtils.withAlpha(ContextCompat.getColor(contextOf(binding), ColorRes.gray_extra_dark), 0.2f)
            binding.imageView.setColorFilter(grayColor, PorterDuff.Mode.SRC_OVER)
        }

        fun bind(item: StoryItem) {
            // The link handler is replaced on each bind so a recycled holder reports clicks for
            // the item it currently shows.
            binding.textView.movementMethod = LinkMovementHandler { url -> linkClickCallback(item, url); true }
            // Replaced on every bind like the link handler; the URL that the button reports is
            // passed through unchanged together with the item.
            binding.ctaButton.setOnCtaClickListener { selectedUrl -> ctaButtonClickCallback(item, selectedUrl) }
            // The cast throws for other element types; the factory sends only TEXT_WITH_IMAGE
            // elements with a backdrop to this delegate.
            binding.element = item.storyElement as TextWithImageStoryElement
            // Forces the binding to apply now rather than on the next frame, so the text and
            // button are set before the row is measured.
            binding.executePendingBindings()
        }
    }
}
