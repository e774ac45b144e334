/*
 * Binds an InfoItem into a row whose select button reports the item to an ItemClickListener.
 * onCreateViewHolder inflates the row with the shared InfoBinderHelper. onBindViewHolder casts the
 * raw holder and item, then ItemClickViewHolder.bind runs its steps in order. It sets the data
 * binding, then the info and details views, then the button listener, and finally applies the
 * binding at once.
 */
package app.results.binding

import app.ui.databinding.ItemClickBinding
import app.results.model.InfoItem
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapters.AdapterDelegate

class ItemClickDelegate(
    private val onItemClickListener: ItemClickListener,
    private val binderHelper: InfoBinderHelper
) : AdapterDelegate() {

    interface ItemClickListener {
        fun onItemClick(item: InfoItem)
    }

    /**
     * Both casts throw unless the adapter pairs this delegate's holders with InfoItem values.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        bindItem(holder as ItemClickViewHolder, item as InfoItem)
    }

    protected fun bindItem(holder: ItemClickViewHolder, item: InfoItem) {
        holder.bind(item, onItemClickListener)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ItemClickViewHolder {
        val binding = ItemClickBinding.inflate(
            inflater,
            parent,
            false
        )
        return ItemClickViewHolder(binding, binderHelper)
    }

    class ItemClickViewHolder(
        private val binding: ItemClickBinding,
        private val binderHelper: InfoBinderHelper
    ) : RecyclerView.ViewHolder(binding.root) {

        private fun setClickListener(item: InfoItem, onItemClickListener: ItemClickListener) {
            // A fresh listener is set on every bind and captures the current item, so a recycled
            // row reports the item it now shows.
            binding.bSelect.setOnClickListener { view -> onItemClicked(onItemClickListener, item, view) }
        }

        private fun onItemClicked(onItemClickListener: ItemClickListener, item: InfoItem, view: View) {
            onItemClickListener.onItemClick(item)
        }

        fun bind(item: InfoItem, onItemClickListener: ItemClickListener) {
            binding.setItem(item)

            binderHelper.bindInfo(binding.root.context, binding.ivInfo, binding.tvLabel, item)
            binderHelper.bindDetailsLink(binding.root.context, binding.bDetails, item)

            setClickListener(item, onItemClickListener)

            binding.executePendingBindings()
        }
    }

}
