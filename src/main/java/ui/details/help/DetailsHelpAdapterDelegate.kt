package ui.details.help

import adapter.AdapterDelegate
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.databinding.DetailsHelpItemBinding
import com.teldevo.shared.common.model.DetailsHelpResult.EntryContent
import spannable.buildSpannedString
import spannable.linkSpan
import spannable.replaceWithLink
import spannable.replaceWithText

internal class DetailsHelpAdapterDelegate(
    private val onUrlClicked: (url: String) -> Unit
) : AdapterDelegate<DetailsHelpItemBinding, EntryContent> {

    override fun inflateBinding(parent: ViewGroup): DetailsHelpItemBinding =
        DetailsHelpItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply {
            // Link spans only react to taps when the TextView has a LinkMovementMethod. It is set
            // once here at inflation, so binds don't need to set it again.
            text.movementMethod = LinkMovementMethod()
        }

    override fun bindContent(binding: DetailsHelpItemBinding, item: EntryContent) = with(binding) {
        text.text = item.buildSpannedText()
    }

    private fun EntryContent.buildSpannedText() = buildSpannedString(paragraph) {
        // When parts is null, the paragraph is shown unchanged.
        parts?.forEach { part ->
            val key = "%%%s%%".format(part.key) // placeholders in the paragraph are wrapped in % signs
            // A "link" part with no link falls back to plain text.
            if (part.type == "link" && part.link != null) {
                val link = linkSpan(this) {
                    onUrlClicked(part.link!!)
                }
                replaceWithLink(this, key, part.text, link)
            } else {
                replaceWithText(this, key, part.text)
            }
        }
    }
}
