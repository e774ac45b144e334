/*
 * Shows a cost item as a row with a label, a price and, when the item has a description, a
 * tappable info icon that opens that description in a dialog. The adapter passes its info callback
 * to each holder it creates. On each bind the holder sets the texts, shows or hides the
 * description view from the adapter-wide flag, then sets or clears the click handling.
 */
package app.booking.summary

import adapter.AdapterDelegate
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.costs.CostItem
import app.resources.DrawableRes.ic_info_16dp
import app.ui.databinding.ItemDescriptionBinding
import dialogs.DialogFactory

class DescriptionAdapter(
    private val showDescription: Boolean,
    private val infoClickCallback: () -> Unit
) : AdapterDelegate<CostItem, DescriptionAdapter.DescriptionViewHolder>() {

    override fun onBindViewHolder(holder: DescriptionViewHolder, item: CostItem) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): DescriptionViewHolder {
        val binding = ItemDescriptionBinding.inflate(inflater, parent, false)
        return DescriptionViewHolder(binding, infoClickCallback)
    }

    /**
     * Declared inner so bindVisibility can read the adapter's showDescription flag.
     */
    inner class DescriptionViewHolder(
        private val binding: ItemDescriptionBinding,
        private val infoClickCallback: () -> Unit
    ) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: CostItem): Unit = with(binding) {
            textView.text = item.text
            priceView.text = item.price

            bindVisibility()
            bindClickListener(item)
        }

        private fun ItemDescriptionBinding.bindVisibility() {
            ctpiDescription.visibility = if (showDescription) VISIBLE else GONE
        }

        private fun ItemDescriptionBinding.bindClickListener(item: CostItem) {
            val description = item.description
            // Both branches set the listener and the end icon, so a recycled holder never keeps
            // the click handler or info icon of an item it showed before.
            if (!description.isNullOrBlank()) {
                root.setOnClickListener { view ->
                    infoClickCallback.invoke()
                    // The info callback runs first on every tap, then the dialog is created and
                    // shown.
                    DialogFactory.InfoDialogsCompanion.create(view.context, description).show()
                }
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, ic_info_16dp, 0)
            } else {
                root.setOnClickListener(null)
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            }
        }
    }

}
