/*
 * Binds an InfoItem into a details row with no click of its own. The view holder sets the item on
 * its data binding and lets InfoBinderHelper set up the info icon, label and details link.
 */
package app.results.binding

import app.ui.databinding.DetailsItemBinding
import app.results.model.InfoItem
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapters.AdapterDelegate

class DetailsDelegate(
    private val binderHelper: InfoBinderHelper
) : AdapterDelegate() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        bindItem(holder as DetailsViewHolder, item as InfoItem)
    }

    protected fun bindItem(holder: DetailsViewHolder, item: InfoItem) {
        holder.bindDetails(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        DetailsViewHolder(DetailsItemBinding.inflate(inflater, parent, false), binderHelper)

    class DetailsViewHolder(
        private val binding: DetailsItemBinding,
        private val binderHelper: InfoBinderHelper
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bindDetails(item: InfoItem) {
            binding.setItem(item)
            binderHelper.bindInfo(binding.root.context, binding.ivInfo, binding.tvLabel, item)
            binderHelper.bindDetailsLink(binding.root.context, binding.bDetails, item)
            // Applies the binding now rather than on the next frame, so a recycled row never shows
            // the previous item's values.
            binding.executePendingBindings()
        }
    }
}
