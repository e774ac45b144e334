/*
 * Renders an IntroStoryElement as a publisher-style intro card: a tinted image, an optional
 * publisher, subtitle and HTML description, a title and a CTA. Colors that don't depend on the
 * item are applied once in the holder's init. Bind sets every item-dependent view and reinstalls
 * the click listeners, so each bind overwrites what the previous item left on a recycled holder.
 * Link and CTA taps are forwarded to the constructor callbacks with the bound StoryItem.
 */
package app.story.adapter

import databinding.IntroPublisherStoryBinding
import model.StoryItem
import graphics.ColorUtils
import ui.theme.component.LinkClickMovementMethod as LinkMovementHandler
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import app.resources.R
import com.teldevo.feature.story.model.elements.IntroStoryElement
import com.teldevo.shared.common.util.StringFormat
import adapter.AdapterDelegate
import bindingutils.contextOf

class IntroPublisherStoryAdapter(
    private val ctaButtonClickCallback: (item: StoryItem, link: String) -> Unit,
    private val linkClickCallback: (item: StoryItem, link: String) -> Unit,
) : AdapterDelegate<StoryItem, IntroPublisherStoryAdapter.IntroPublisherViewHolder>() {

    inner class IntroPublisherViewHolder(binding: IntroPublisherStoryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private val binding: IntroPublisherStoryBinding

        /**
         * Returns true to the movement method whatever the callback does.
         */
        private fun handleLinkClick(item: StoryItem, link: String): Boolean {
            linkClickCallback.invoke(item, link)
            return true
        }

        private fun handleCtaClick(item: StoryItem, link: String) {
            ctaButtonClickCallback.invoke(item, link)
        }

        fun bind(item: StoryItem) {
            val element: IntroStoryElement = item.storyElement as IntroStoryElement
            binding.seibiImage.setMediaSource(element)
            // The publisher row is shown only when the element has a publisher, but setPublisher
            // is still called when it is null.
            binding.seibiPublicher.setVisibility(if (element.publisher != null) View.VISIBLE else View.GONE)
            binding.seibiPublicher.setCompact(false)
            binding.seibiPublicher.setPublisher(element.publisher)
            binding.seibiSubtitle.setVisibility(
                if (element.subTitle.isNullOrBlank()) View.GONE else View.VISIBLE,
            )
            binding.seibiSubtitle.setText(element.subTitle)
            binding.seibiTitle.setText(element.title)
            binding.seibiDescription.setVisibility(
                if (element.description.isNullOrBlank()) View.GONE else View.VISIBLE,
            )
            // Legacy mode separates block elements with blank lines, so the parsed text can end in
            // newlines; those are trimmed before display. A null description sets null text, which
            // clears what a recycled holder showed.
            binding.seibiDescription.setText(
                element.description?.let { description ->
                    StringFormat.trimTrailingWhitespace(
                        HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_LEGACY),
                    )
                },
            )
            binding.seibiDescription.setMovementMethod(LinkMovementHandler { link -> handleLinkClick(item, link) })
            binding.seibiCta.setCta(element.ctaButton)
            binding.seibiCta.setOnCtaClickListener { s -> handleCtaClick(item, s) }
        }

        init {
            // Runs once per holder: the tint and the CTA color don't depend on the item, so bind
            // never touches them.
            val primary: Int = ContextCompat.getColor(contextOf(binding), R.color.gray_extra_dark)
            // Translucent dark overlay over the image
            val primaryWithAlpha: Int = ColorUtils.withAlpha(primary, 0.2f)
            // SRC_OVER draws the translucent color on top of the image pixels, darkening the image
            // without replacing it.
            binding.seibiImage.setColorFilter(
                primaryWithAlpha,
                PorterDuff.Mode.SRC_OVER,
            )
            binding.seibiCta.setColorResource(
                ContextCompat.getColor(contextOf(binding), R.color.white),
            )
            this.binding = binding
        }
    }

    override fun getItemId(item: StoryItem): Long {
        return item.id
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ): IntroPublisherViewHolder {
        val binding: IntroPublisherStoryBinding =
            IntroPublisherStoryBinding.inflate(inflater, parent, false)
        return IntroPublisherViewHolder(binding)
    }

    override fun onBindViewHolder(holder: IntroPublisherViewHolder, item: StoryItem) {
        holder.bind(item)
    }
}
