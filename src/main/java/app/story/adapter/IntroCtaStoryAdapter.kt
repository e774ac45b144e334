/*
 * Shows a story item whose element is an IntroStoryElement by handing the element to the generated
 * IntroCtaStoryBinding, whose layout binding expressions fill the views. Both callbacks are wired
 * on each bind: link taps in the description and taps on the CTA button reach the caller together
 * with the bound StoryItem.
 */
package app.story.adapter

import databinding.IntroCtaStoryBinding
import model.StoryItem
import ui.theme.component.LinkClickMovementMethod as LinkMovementHandler
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.teldevo.feature.story.model.elements.IntroStoryElement
import adapter.AdapterDelegate

class IntroCtaStoryAdapter(
    private val ctaButtonClickCallback: (item: StoryItem, link: String) -> Unit,
    private val linkClickCallback: (item: StoryItem, link: String) -> Unit,
) : AdapterDelegate<StoryItem, IntroCtaStoryAdapter.IntroCtaViewHolder>() {

    inner class IntroCtaViewHolder(binding: IntroCtaStoryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private val binding: IntroCtaStoryBinding

        private fun handleLinkClick(item: StoryItem, link: String): Boolean {
            linkClickCallback.invoke(item, link)
            return true
        }

        private fun handleCtaClick(item: StoryItem, link: String) {
            ctaButtonClickCallback.invoke(item, link)
        }

        fun bind(item: StoryItem) {
            // Listeners are replaced on every bind, so a recycled holder reports the item it
            // currently shows rather than an earlier one.
            binding.description.setMovementMethod(LinkMovementHandler { link -> handleLinkClick(item, link) })
            binding.ctaButton.setOnCtaClickListener { s -> handleCtaClick(item, s) }
            // Throws ClassCastException if the item carries any other element type.
            val element: IntroStoryElement = item.storyElement as IntroStoryElement
            binding.setStoryElement(element)
            // Applies the binding expressions now instead of on the next frame, so a recycled row
            // is not laid out with the previous element's content.
            binding.executePendingBindings()
        }

        init {
            this.binding = binding
        }
    }

    override fun getItemId(item: StoryItem): Long {
        return item.id
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): IntroCtaViewHolder {
        val binding: IntroCtaStoryBinding = IntroCtaStoryBinding.inflate(inflater, parent, false)
        return IntroCtaViewHolder(binding)
    }

    override fun onBindViewHolder(holder: IntroCtaViewHolder, item: StoryItem) {
        holder.bind(item)
    }
}
