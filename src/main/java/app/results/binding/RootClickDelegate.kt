/*
 * Binds an InfoItem into a row that is clickable as a whole and reports the item to a
 * RootClickListener. The shared InfoBinderHelper sets up the info icon, label and details link
 * inside the row. RootClickViewHolder.bind sets the data binding, those views and the root
 * listener, then applies the binding immediately.
 */
package app.results.binding

import app.ui.databinding.RootClickBinding
import app.results.model.InfoItem
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapters.AdapterDelegate

class RootClickDelegate(
    private val onItemClickListener: RootClickListener,
    private val binderHelper: InfoBinderHelper
) : AdapterDelegate() {

    interface RootClickListener {
        fun onItemClick(item: InfoItem)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        bindItem(holder as RootClickViewHolder, item as InfoItem)
    }

    protected fun bindItem(holder: RootClickViewHolder, item: InfoItem) {
        holder.bind(item, onItemClickListener)
    }

    /**
     * The row is inflated with attachToRoot false because RecyclerView attaches it itself; the
     * parent only supplies layout parameters.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RootClickViewHolder {
        val binding = RootClickBinding.inflate(
            inflater,
            parent,
            false
        )
        return RootClickViewHolder(binding, binderHelper)
    }

    class RootClickViewHolder(
        private val binding: RootClickBinding,
        private val binderHelper: InfoBinderHelper
    ) : RecyclerView.ViewHolder(binding.root) {

        private fun setRootClickListener(item: InfoItem, onItemClickListener: RootClickListener) {
            // The listener sits on the root view and is replaced on each bind with one that
            // captures the current item.
            binding.root.setOnClickListener { view -> onRootClicked(onItemClickListener, item, view) }
        }

        private fun onRootClicked(onItemClickListener: RootClickListener, item: InfoItem, view: View) {
            onItemClickListener.onItemClick(item)
        }

        fun bind(item: InfoItem, onItemClickListener: RootClickListener) {
            binding.setItem(item)

            binderHelper.bindInfo(binding.root.context, binding.ivInfo, binding.tvLabel, item)
            binderHelper.bindDetailsLink(binding.root.context, binding.bDetails, item)

            setRootClickListener(item, onItemClickListener)

            binding.executePendingBindings()
        }
    }

}
