/*
 * Renders one related story as a card, either inline or in a carousel, depending on whether the
 * parent element's layout type is INLINE. Each bind runs a fixed sequence: sizing, theme styling
 * from the StoryTheme given at construction, click wiring for the CTA, then text and media. A
 * click sends the CTA url to the shared callback, but only when that url is non-blank.
 */
package app.story.adapter

import app.story.adapter.StoryAdapterFactory.StoryTheme
import storybinding.RelatedStoryBinding
import model.StoryItem
import graphics.ColorUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.resources.ColorRes
import app.resources.DimenRes
import app.resources.DrawableRes
import com.teldevo.feature.story.model.Cta
import com.teldevo.feature.story.model.elements.RelatedStoriesElement
import com.teldevo.feature.story.model.elements.RelatedStoryElement
import com.teldevo.shared.common.util.StringFormat
import adapter.AdapterDelegate
import theme.ThemeOverrideContext

class RelatedStoryDelegate(
    private val storyTheme: StoryTheme,
    private val ctaButtonClickCallback: (StoryItem, String) -> Unit,
) : AdapterDelegate<StoryItem, RelatedStoryDelegate.RelatedStoryViewHolder>() {
    private fun onCardClicked(item: StoryItem, cta: String, @Suppress("UNUSED_PARAMETER") v: View) {
        // Ctas need to contain a url or it won't get called
        ctaButtonClickCallback(item, cta)
    }

    override fun getItemId(item: StoryItem) = item.id

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        RelatedStoryBinding.inflate(inflater, parent, false).let { binding ->
            RelatedStoryViewHolder(binding)
        }

    override fun onBindViewHolder(holder: RelatedStoryViewHolder, item: StoryItem) {
        holder.bind(item)
    }

    /**
     * Returns false when the item has no parent or the parent is not a RelatedStoriesElement.
     */
    private fun isInlineItem(item: StoryItem): Boolean {
        val layoutType = ((item.parentElement as? RelatedStoriesElement)?.layoutType)
        return layoutType == RelatedStoriesElement.LayoutType.INLINE
    }

    inner class RelatedStoryViewHolder(private val binding: RelatedStoryBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Colors read through this controller come from a forced light theme, whatever the current
         * theme is. Only the EXPLORE branch reads colors through it.
         */
        private val themeController = ThemeOverrideContext(
            ThemeOverrideContext.ForceTheme.FORCE_LIGHT,
            binding.root.context,
        )

        fun bind(item: StoryItem) {
            val relatedStoryElement = item.storyElement as RelatedStoryElement
            val isInlineItem = isInlineItem(item)
            // Order matters here. applyCompactHeight clears the inline container's listener, so it
            // must run before bindCta, which may set that listener again.
            applySize(isInlineItem)
            applyCompactHeight(isInlineItem)
            applyThemeStyle()
            bindCta(item, relatedStoryElement)
            bindContent(relatedStoryElement)
        }

        private fun bindContent(relatedStoryElement: RelatedStoryElement) {
            binding.card.setCompact(true)
            binding.card.setPublisher(relatedStoryElement.publisher)
            // Visibility follows whether the text is blank. A null description leaves the view's
            // text untouched but hides the view.
            binding.cardSubtitle.isVisible = !relatedStoryElement.subTitle.isNullOrBlank()
            binding.cardSubtitle.text = relatedStoryElement.subTitle
            binding.copyTitle.text = relatedStoryElement.title
            binding.cardDescription.isVisible = !relatedStoryElement.description.isNullOrBlank()
            relatedStoryElement.description?.let {
                // Parses the description as legacy-mode HTML and removes trailing whitespace, such
                // as the newlines that paragraph tags leave at the end.
                binding.cardDescription.text = StringFormat.trimTrailingWhitespace(
                    HtmlCompat.fromHtml(
                        it,
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                    ),
                )
            }
            binding.background.setMediaSource(relatedStoryElement)
        }

        private fun applyCompactHeight(isInlineItem: Boolean) {
            // Inline cards collapse this container to zero height; carousel cards let it fill the
            // parent.
            binding.inlineContainer.layoutParams.height = if (isInlineItem) {
                0
            } else {
                ViewGroup.LayoutParams.MATCH_PARENT
            }
            // Cleared on every bind, so a recycled holder does not keep a previous story's
            // WITHOUT_BUTTON listener.
            binding.inlineContainer.setOnClickListener(null)
        }

        private fun applyThemeStyle() {
            // The theme is fixed for each delegate, so every bind of a holder takes the same
            // branch and overwrites the margins, colors and backgrounds it set before.
            when (storyTheme) {
                StoryTheme.STANDARD -> {
                    val margin = binding.cardCopy.resources.getDimensionPixelSize(DimenRes.xxs)
                    val params = binding.cardCopy.layoutParams as ViewGroup.MarginLayoutParams
                    // Keeps the current top margin and sets xxs on start, end and bottom, so the
                    // white rounded copy block sits inset from the card edges.
                    params.setMargins(margin, params.topMargin, margin, margin)
                    binding.cardCopy.setBackgroundResource(DrawableRes.bg_white_rounded)
                    val grayExtraDark = binding.copyTitle.context.getColor(ColorRes.gray_extra_dark)
                    binding.copyTitle.setTextColor(grayExtraDark)
                }
                StoryTheme.EXPLORE -> {
                    val params = binding.cardCopy.layoutParams as ViewGroup.MarginLayoutParams
                    params.setMargins(0, params.topMargin, 0, 0)
                    // The title starts white. The image callback below may switch it to dark once
                    // the dominant color is known, and each rebind resets it to white first.
                    val whiteTextColor = themeController.getColor(ColorRes.white)
                    binding.copyTitle.setTextColor(whiteTextColor)

                    binding.background.setBackgroundResource(ColorRes.gray_dark)
                    // Runs when the background media reports its dominant color, and fills the
                    // copy block with that color.
                    binding.background.setImageColorCallback { dominantColor ->
                        binding.cardCopy.setBackgroundColor(dominantColor)

                        // Light backgrounds need dark text to stay readable
                        if (ColorUtils.isLight(dominantColor)) {
                            binding.copyTitle.setTextColor(themeController.getColor(ColorRes.gray_extra_dark))
                        }
                    }
                }
            }
        }

        private fun applySize(isInlineItem: Boolean) {
            // Inline cards get full width and wrapped height; carousel cards get fixed width and
            // height from the dimensions.
            val smallCardWidth = if (isInlineItem) {
                ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                binding.root.resources.getDimensionPixelSize(DimenRes.width_related_story_carousel)
            }
            val smallCardHeight = if (isInlineItem) {
                ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                binding.root.resources.getDimensionPixelSize(DimenRes.height_related_story_carousel)
            }
            binding.cardContainer.layoutParams.width = smallCardWidth
            binding.cardContainer.layoutParams.height = smallCardHeight
        }

        private fun bindCta(item: StoryItem, relatedStoryElement: RelatedStoryElement) {
            val cta = relatedStoryElement.ctaButton
            val url = cta?.url
            // Cleared first, so a holder reused from a story with a url stops firing when it shows
            // one without.
            binding.inlineCta.setOnClickListener(null)
            if (cta != null && !url.isNullOrBlank()) {
                // WITHOUT_BUTTON makes the whole inline container the click target; any other type
                // uses only the CTA button.
                val clickableElement = if (cta.type == Cta.Type.WITHOUT_BUTTON) {
                    binding.inlineContainer
                } else {
                    binding.inlineCta
                }
                clickableElement.setOnClickListener { v ->
                    // Ctas need to contain a url or it won't get called
                    onCardClicked(item, url, v)
                }
            }
            binding.inlineCta.setColorResource(binding.root.context.getColor(ColorRes.primary))
            // The CTA is passed even when it is null, so the button view also receives the absent
            // CTA.
            binding.inlineCta.setCta(relatedStoryElement.ctaButton)
        }
    }
}
