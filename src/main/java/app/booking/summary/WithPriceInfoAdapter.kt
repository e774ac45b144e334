/*
 * Renders a cost item as a row with text and price on a colored background, with an info icon for
 * items that carry a description. The adapter hands its info callback to every holder. A tap on
 * the icon runs that callback, then opens the description in a dialog.
 */
package app.booking.summary

import adapter.AdapterDelegate
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.costs.CostItem
import app.costs.CostItem.ItemType.TOTAL_PRICE
import app.resources.ColorRes.gray_background
import app.resources.ColorRes.gray_extra_light
import app.ui.databinding.ItemWithPriceInfoBinding
import dialogs.DialogFactory
import extensions.onAvoidDoubleClick

class WithPriceInfoAdapter(private val infoClickCallback: () -> Unit) :
    AdapterDelegate<CostItem, WithPriceInfoAdapter.WithPriceInfoViewHolder>() {

    override fun onBindViewHolder(holder: WithPriceInfoViewHolder, item: CostItem) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): WithPriceInfoViewHolder {
        val binding = ItemWithPriceInfoBinding.inflate(inflater, parent, false)
        return WithPriceInfoViewHolder(binding, infoClickCallback)
    }

    class WithPriceInfoViewHolder(
        private val binding: ItemWithPriceInfoBinding,
        private val infoClickCallback: () -> Unit,
    ) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: CostItem): Unit = with(binding) {
            text.text = item.text
            price.text = item.price
            bindBackground(item)
            bindInfoIcon(item)
        }

        private fun ItemWithPriceInfoBinding.bindBackground(item: CostItem) {
            // TOTAL_PRICE rows use gray_extra_light and every other type uses gray_background. The
            // color is set on each bind, so recycled rows drop the previous color.
            val bgColor = if (item.itemType == TOTAL_PRICE) gray_extra_light else gray_background
            background.setBackgroundColor(ContextCompat.getColor(root.context, bgColor))
        }

        private fun ItemWithPriceInfoBinding.bindInfoIcon(item: CostItem) {
            val description = item.description
            ctwpiInfo.isVisible = description.isNullOrBlank().not()
            // The listener is attached through onAvoidDoubleClick only when there is a
            // description; otherwise the icon is hidden.
            if (!description.isNullOrBlank()) {
                ctwpiInfo.onAvoidDoubleClick {
                    infoClickCallback.invoke()
                    DialogFactory.InfoDialogsCompanion.create(root.context, description).show()
                }
            }
        }
    }
}
