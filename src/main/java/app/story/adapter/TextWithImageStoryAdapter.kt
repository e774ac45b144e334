/*
 * Shows a story item whose element is a TextWithImageStoryElement by passing the element to the
 * generated TextWithImageStoryBinding, whose layout expressions fill the views. Description link
 * taps and CTA taps are forwarded to the two constructor callbacks together with the StoryItem
 * bound at that time.
 */
package app.story.adapter

import databinding.TextWithImageStoryBinding
import model.StoryItem
import ui.theme.component.LinkClickMovementMethod as LinkMovementHandler
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.teldevo.feature.story.model.elements.TextWithImageStoryElement
import adapter.AdapterDelegate

class TextWithImageStoryAdapter(
    private val ctaButtonClickCallback: (item: StoryItem, link: String) -> Unit,
    private val linkClickCallback: (item: StoryItem, link: String) -> Unit,
) : AdapterDelegate<StoryItem, TextWithImageStoryAdapter.TextWithImageViewHolder>() {

    inner class TextWithImageViewHolder(binding: TextWithImageStoryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private val binding: TextWithImageStoryBinding

        /**
         * Reports true to the movement method whatever the callback does.
         */
        private fun handleLinkClick(item: StoryItem, link: String): Boolean {
            linkClickCallback.invoke(item, link)
            return true
        }

        private fun handleCtaClick(item: StoryItem, link: String) {
            ctaButtonClickCallback.invoke(item, link)
        }

        fun bind(item: StoryItem) {
            // Listeners are reset on each bind, so they capture the current item instead of one
            // from an earlier bind.
            binding.description.setMovementMethod(LinkMovementHandler { link -> handleLinkClick(item, link) })
            binding.ctaButton.setOnCtaClickListener { s -> handleCtaClick(item, s) }
            // Throws ClassCastException if the item holds any other element type.
            val element: TextWithImageStoryElement =
                item.storyElement as TextWithImageStoryElement
            binding.setStoryElement(element)
            // Applies the bound element immediately rather than on the next frame, so a recycled
            // row doesn't lay out with stale content.
            binding.executePendingBindings()
        }

        init {
            this.binding = binding
        }
    }

    override fun getItemId(item: StoryItem): Long {
        return item.id
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TextWithImageViewHolder {
        val binding: TextWithImageStoryBinding = TextWithImageStoryBinding.inflate(inflater, parent, false)
        return TextWithImageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TextWithImageViewHolder, item: StoryItem) {
        holder.bind(item)
    }
}
