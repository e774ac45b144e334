/*
 * Renders help entries as list rows whose paragraph contains %key% placeholders, which are filled
 * from the entry's parts. Parts of type "link" that have a link become clickable spans that pass
 * their link to onUrlClicked. Other parts are replaced with plain text. Each row gets a
 * LinkMovementMethod, which ClickableSpan needs in order to receive taps.
 */
package ui.details.help

import adapter.BindingDelegate
import adapter.DelegateDiff
import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import com.teldevo.shared.common.model.DetailsHelpResult.EntryContent
import databinding.DetailsHelpItemBinding
import spannable.SpannableUtils

internal class DetailsHelpAdapterDelegate(
    private val onUrlClicked: (url: String) -> Unit
) : BindingDelegate<EntryContent, DetailsHelpItemBinding>, DelegateDiff<EntryContent> {

    override fun createBinding(parent: ViewGroup): DetailsHelpItemBinding =
        DetailsHelpItemBinding.inflate(parent).apply {
            text.movementMethod = LinkMovementMethod()
        }

    override fun bindItem(binding: DetailsHelpItemBinding, item: EntryContent) = with(binding) {
        text.text = item.buildSpannedText()
    }

    /**
     * Both diff checks compare with equals, so any changed field makes an entry a different item.
     */
    override fun areItemsTheSame(oldItem: EntryContent, newItem: EntryContent): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: EntryContent, newItem: EntryContent): Boolean = oldItem == newItem

    /**
     * A null paragraph yields empty text, and null parts leave the paragraph as it is.
     */
    private fun EntryContent.buildSpannedText() = SpannableUtils.buildSpannedString(paragraph.orEmpty()) {
        parts?.forEach { part ->
            val key = "%%%s%%".format(part.key) // placeholders in the paragraph are wrapped in % signs
            if (part.type == "link" && part.link != null) {
                val link = SpannableUtils.clickableSpan(this) {
                    onUrlClicked(part.link)
                }
                SpannableUtils.replaceWithSpan(this, key, part.text, link)
            } else {
                val start = indexOf(key)
                // Only the first occurrence of the placeholder is replaced, and a placeholder
                // missing from the paragraph is skipped.
                if (start >= 0) replace(start, start + key.length, part.text)
            }
        }
    }
}
