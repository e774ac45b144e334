/*
 * Renders a cost item as one text label whose look depends on its item type, plus an info icon
 * that opens the description in a dialog. On every bind the holder restyles the label and updates
 * the icon, so a recycled row always takes the current item's look.
 */
package app.booking.summary

import adapter.AdapterDelegate
import android.graphics.Typeface
import android.graphics.Typeface.BOLD
import android.graphics.Typeface.NORMAL
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.costs.CostItem
import app.costs.CostItem.ItemType.HEADER
import app.costs.CostItem.ItemType.SUB_HEADER
import app.costs.CostItem.ItemType.TEXT_WITH_CHECKBOX
import app.resources.DimenRes.text_size_body
import app.resources.DimenRes.text_size_caption
import app.resources.DimenRes.xs
import app.resources.DimenRes.zero
import app.resources.DrawableRes.ic_checkbox_green
import app.ui.databinding.ItemTextInfoBinding
import dialogs.DialogFactory
import extensions.setTopPadding

class TextInfoAdapter : AdapterDelegate<CostItem, TextInfoAdapter.TextInfoViewHolder>() {

    override fun onBindViewHolder(holder: TextInfoViewHolder, item: CostItem) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TextInfoViewHolder {
        val binding = ItemTextInfoBinding.inflate(inflater, parent, false)
        return TextInfoViewHolder(binding = binding)
    }

    class TextInfoViewHolder(private val binding: ItemTextInfoBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: CostItem): Unit = with(binding) {
            ctiLabel.text = item.text
            bindLabel(item)
            updateInfoDialog(item)
        }

        private fun ItemTextInfoBinding.updateInfoDialog(item: CostItem) {
            val description = item.description
            ctiInfo.isVisible = description.isNullOrBlank().not()
            // A listener is attached only for a non-blank description; otherwise the icon is
            // hidden, so a listener left from an earlier item cannot be tapped.
            if (!description.isNullOrBlank()) {
                ctiInfo.setOnClickListener { DialogFactory.InfoDialogsCompanion.create(root.context, description).show() }
            }
        }

        private fun ItemTextInfoBinding.bindLabel(item: CostItem) {
            // Each property is set for every type. HEADER gets xs top padding and bold,
            // TEXT_WITH_CHECKBOX gets a green checkbox at the start, and SUB_HEADER gets caption
            // size. Any other type falls back to zero padding, normal style, no drawable and body
            // size.
            val paddingRes = if (item.itemType == HEADER) xs else zero
            ctiLabel.setTopPadding(root.resources.getDimensionPixelSize(paddingRes))
            val labelStyle = if (item.itemType == HEADER) BOLD else NORMAL
            // Passing the style to setTypeface as well lets the TextView fake bold when the family
            // has no bold face.
            ctiLabel.setTypeface(Typeface.create(ctiLabel.typeface, labelStyle), labelStyle)
            ctiLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(if (item.itemType == TEXT_WITH_CHECKBOX) ic_checkbox_green else 0, 0, 0, 0)
            // getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid
            // scaling it a second time.
            ctiLabel.setTextSize(
                COMPLEX_UNIT_PX,
                if (item.itemType == SUB_HEADER) root.resources.getDimension(text_size_caption) else root.resources.getDimension(text_size_body)
            )
        }
    }

}
