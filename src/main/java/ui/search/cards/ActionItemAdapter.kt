/*
 * Shows action items in a list through a delegate that inflates an ActionItemBinding per row,
 * fills it on bind and forwards row taps to the ActionClickListener given at construction. The
 * view holder also keeps a selection flag set through SelectionTracker.Selectable, and bind copies
 * that flag into the binding, so setSelected has to run before bind for a row to show its state.
 */
package ui.search.cards

import adapter.AdapterDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.databinding.ActionItemBinding
import items.ActionItem
import selection.SelectionTracker

class ActionItemAdapter(
    private val actionClickListener: ActionClickListener
) : AdapterDelegate<ActionItem, ActionItemAdapter.ActionItemViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ActionItemViewHolder {
        val binding = ActionItemBinding.inflate(
            inflater,
            parent,
            false
        )
        return ActionItemViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: ActionItemViewHolder, item: ActionItem) {
        viewHolder.bind(item)
    }

    override fun getItemId(item: ActionItem): Long {
        return item.id
    }

    interface ActionClickListener {
        fun onActionClick(actionItem: ActionItem)
    }

    inner class ActionItemViewHolder(private val binding: ActionItemBinding) :
        RecyclerView.ViewHolder(binding.root), SelectionTracker.Selectable {

        /**
         * Read only at bind time, so changing it later does not redraw the row until the row is
         * bound again.
         */
        private var selected = false

        init {
            binding.executePendingBindings()
        }

        private fun onItemClick(actionItem: ActionItem, view: View) {
            actionClickListener.onActionClick(actionItem)
        }

        fun bind(actionItem: ActionItem) {

            binding.selected = isSelected()
            binding.actionItem = actionItem

            // The listener is replaced on each bind, so a recycled row reports the item it now
            // shows and not the one it showed before.
            binding.container.setOnClickListener { view ->
                onItemClick(actionItem, view)
            }
            binding.executePendingBindings()
        }

        override fun setSelected(selected: Boolean) {
            this.selected = selected
        }

        fun isSelected(): Boolean {
            return selected
        }
    }
}
