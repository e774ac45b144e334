/*
 * Shows a message item as one inflated TextView per content part, each built by the formatter with
 * the part-click callback; LinkMovementMethod makes clickable spans in that text react to taps.
 */
package app.contactform.fields

import adapter.DelegateDiff
import adapter.ItemDelegate
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.widget.TextView
import contactform.InfoMessageFormatter
import databinding.MessageBinding
import com.teldevo.shared.common.model.PlaceholderPart
import feature.contactform.ContactFormMessageItem
import feature.contactform.R

class ContactFormMessageDelegate(
    private val onPartClicked: (PlaceholderPart) -> Unit,
    private val placeholderPartFormatter: InfoMessageFormatter
) : ItemDelegate<ContactFormMessageItem, MessageBinding>, DelegateDiff<ContactFormMessageItem> {

    override val layoutId: Int = R.layout.contact_form_message_item

    /**
     * Identity uses full equality, so any change makes the old and new items different entries
     * rather than a content change.
     */
    override fun areItemsTheSame(oldItem: ContactFormMessageItem, newItem: ContactFormMessageItem): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: ContactFormMessageItem, newItem: ContactFormMessageItem): Boolean {
        return oldItem == newItem
    }

    override fun bindItem(binding: MessageBinding, item: ContactFormMessageItem) {
        // Views from an earlier bind are removed first so a reused holder does not keep stale
        // parts.
        binding.messageContainer.removeAllViews()
        item.field.content.forEach {
            val textView = LayoutInflater.from(binding.root.context).inflate(
                R.layout.contact_form_message_item_text,
                binding.messageContainer,
                false
            ) as TextView

            textView.text = placeholderPartFormatter.buildMessage(it, onPartClicked)
            textView.movementMethod = LinkMovementMethod()
            binding.messageContainer.addView(textView)
        }
    }
}
