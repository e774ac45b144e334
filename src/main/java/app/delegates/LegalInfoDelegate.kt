/*
 * Shows a legal description row in a list. When the item has additional info, the text is followed
 * by a tinted info icon and a tap opens a sheet with that info. createBinding inflates the row,
 * and bindItem passes every item to bindDescription, which chooses the layout.
 */
package app.delegates

import adapter.AdapterViewBindingDelegate
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.ViewGroup
import app.resources.R
import app.ui.databinding.LegalInfoItemBinding
import com.teldevo.shared.common.model.LegalInfo
import extensions.appendDrawable
import extensions.onClick
import formatting.HtmlFormatter

class LegalInfoDelegate(private val openInfoSheet: (String, String) -> Unit) :
    AdapterViewBindingDelegate<LegalInfoItemBinding, LegalInfo.DescriptionInfo> {

    override fun createBinding(parent: ViewGroup): LegalInfoItemBinding {
        return LegalInfoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun bindItem(binding: LegalInfoItemBinding, item: LegalInfo.DescriptionInfo) {
        bindDescription(binding, item)
    }

    /**
     * Builds the text, then a space, then the icon, so the icon trails the last word. The icon is
     * a square whose width and height come from the body text size dimension. The `!!` throws if
     * the drawable resource cannot be loaded.
     */
    private fun buildDescriptionText(context: Context, text: String): Spannable {
        val iconColor = context.getColor(R.color.gray_extra_dark)
        val icon = context.getDrawable(R.drawable.ic_info_16dp)!!
        val iconSize = context.resources.getDimensionPixelSize(R.dimen.text_size_body)
        icon.setTint(iconColor)
        icon.setBounds(0, 0, iconSize, iconSize)
        val spannableBuilder = SpannableStringBuilder().append(text).append(" ")
        val result = spannableBuilder.appendDrawable(icon)

        return SpannableString.valueOf(result)
    }

    private fun bindDescription(binding: LegalInfoItemBinding, item: LegalInfo.DescriptionInfo) {
        // Copying the property into a local lets the click lambda use the smart-cast non-null
        // value.
        val additionalInfo = item.additionalInfo
        if (additionalInfo != null) {
            val context = binding.root.context
            binding.lidiDescription.text = buildDescriptionText(context, item.description)
            binding.lidiDescription.onClick {
                openInfoSheet(additionalInfo.label, HtmlFormatter.format(additionalInfo.text))
            }
        } else {
            // Clearing the listener matters because a binding can be reused. Without it, a row
            // with no additional info would keep the click handler from a previous item.
            binding.lidiDescription.text = item.description
            binding.lidiDescription.setOnClickListener(null)
        }
    }
}
