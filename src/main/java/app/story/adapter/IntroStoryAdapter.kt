/*
 * Renders an IntroStoryElement as a card whose background adapts to its image. The container
 * starts dark gray with a white title; when the image reports a color, the container takes that
 * color, and a light color switches the title to dark gray. Title colors are read through a
 * ThemeOverrideContext forced to the light theme, built once per holder. Link and CTA taps reach
 * the constructor callbacks with the bound StoryItem.
 */
package app.story.adapter

import databinding.IntroStoryBinding
import model.StoryItem
import graphics.ColorUtils
import ui.theme.component.LinkClickMovementMethod as LinkMovementHandler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import app.resources.R
import com.teldevo.feature.story.model.elements.IntroStoryElement
import com.teldevo.shared.common.util.StringFormat
import adapter.AdapterDelegate
import theme.ThemeOverrideContext

class IntroStoryAdapter(
    private val ctaButtonClickCallback: (item: StoryItem, link: String) -> Unit,
    private val linkClickCallback: (item: StoryItem, link: String) -> Unit,
) : AdapterDelegate<StoryItem, IntroStoryAdapter.IntroViewHolder>() {

    inner class IntroViewHolder(binding: IntroStoryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private val binding: IntroStoryBinding
        /**
         * Created once in init with FORCE_LIGHT and the root context; the title colors are read
         * through it rather than through the root context.
         */
        private val themeColors: ThemeOverrideContext

        private fun handleLinkClick(item: StoryItem, link: String): Boolean {
            linkClickCallback.invoke(item, link)
            return true
        }

        private fun handleCtaClick(item: StoryItem, link: String) {
            ctaButtonClickCallback.invoke(item, link)
        }

        fun bind(item: StoryItem) {
            val element: IntroStoryElement = item.storyElement as IntroStoryElement
            // Reset on every bind: a recycled holder may still carry the previous image's
            // background and dark title, and the color callback below changes them only when a
            // color arrives.
            binding.eseiiContainer.setBackgroundResource(R.color.gray_dark)
            binding.eseiiTitle.setTextColor(themeColors.getColor(R.color.white))
            // Background follows the image color; a light color gets a dark title
            binding.eseiiImage.setImageColorCallback { color ->
                binding.eseiiContainer.setBackgroundColor(color)
                // Only a light color switches the title; a dark one keeps the white title set
                // above.
                if (ColorUtils.isLight(color)) {
                    binding.eseiiTitle.setTextColor(themeColors.getColor(R.color.gray_extra_dark))
                }
            }
            // Shown only when the element has media; setMediaSource is still called when it has
            // none.
            binding.eseiiImage.setVisibility(
                if (element.retrieveMedia() != null) View.VISIBLE else View.GONE,
            )
            binding.eseiiImage.setMediaSource(element)
            binding.eseiiSubtitle.setVisibility(
                if (element.subTitle.isNullOrBlank()) View.GONE else View.VISIBLE,
            )
            binding.eseiiSubtitle.setText(element.subTitle)
            binding.eseiiTitle.setText(element.title)
            binding.eseiiDescription.setMovementMethod(LinkMovementHandler { link -> handleLinkClick(item, link) })
            binding.eseiiDescription.setVisibility(
                if (element.description.isNullOrBlank()) View.GONE else View.VISIBLE,
            )
            // With a null description the text isn't reset, but the view is GONE in that case, so
            // the earlier text stays hidden.
            element.description?.let {
                binding.eseiiDescription.setText(
                    StringFormat.trimTrailingWhitespace(HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)),
                )
            }
            binding.eseiiCta.setOnCtaClickListener { s -> handleCtaClick(item, s) }
            // Resolved from the root context, not from themeColors.
            binding.eseiiCta.setColorResource(binding.root.context.getColor(R.color.primary))
            binding.eseiiCta.setCta(element.ctaButton)
        }

        init {
            themeColors = ThemeOverrideContext(
                ThemeOverrideContext.ForceTheme.FORCE_LIGHT,
                binding.root.context,
            )
            this.binding = binding
        }
    }

    override fun getItemId(item: StoryItem): Long {
        return item.id
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): IntroViewHolder {
        val binding: IntroStoryBinding = IntroStoryBinding.inflate(inflater, parent, false)
        return IntroViewHolder(binding)
    }

    override fun onBindViewHolder(holder: IntroViewHolder, item: StoryItem) {
        holder.bind(item)
    }
}
