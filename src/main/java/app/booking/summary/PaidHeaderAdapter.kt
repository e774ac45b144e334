/*
 * Renders a cost item as a header row with a label and a price. Only items of type PAID_HEADER get
 * bold text and xs vertical padding. The adapter inflates the row, and the holder sets both texts
 * before applying the style.
 */
package app.booking.summary

import adapter.AdapterDelegate
import android.graphics.Typeface
import android.graphics.Typeface.BOLD
import android.graphics.Typeface.NORMAL
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.costs.CostItem
import app.resources.DimenRes.xs
import app.resources.DimenRes.zero
import app.ui.databinding.ItemPaidHeaderBinding
import extensions.setVerticalPadding

class PaidHeaderAdapter : AdapterDelegate<CostItem, PaidHeaderAdapter.PaidHeaderViewHolder>() {

    override fun onBindViewHolder(holder: PaidHeaderViewHolder, item: CostItem) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): PaidHeaderViewHolder {
        val binding = ItemPaidHeaderBinding.inflate(inflater, parent, false)
        return PaidHeaderViewHolder(binding = binding)
    }

    class PaidHeaderViewHolder(private val binding: ItemPaidHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: CostItem): Unit = with(binding) {
            priceView.text = item.price
            textView.text = item.text
            applyHeaderStyle(item)
        }

        private fun ItemPaidHeaderBinding.applyHeaderStyle(item: CostItem) {
            // Any other item type routed here is shown in normal weight with zero vertical
            // padding.
            val bold = if (item.itemType == CostItem.ItemType.PAID_HEADER) BOLD else NORMAL
            val paddingRes = if (bold == BOLD) xs else zero
            cpiContainer.setVerticalPadding(root.resources.getDimensionPixelSize(paddingRes))
            // Typeface.create keeps the current family and applies the chosen style, so a holder
            // recycled from a bold row switches back to normal.
            textView.typeface = Typeface.create(textView.typeface, bold)
            priceView.typeface = Typeface.create(priceView.typeface, bold)
        }
    }
}
