/*
 * Binds a SortingValue to a radio-button row, showing its label and active state, and passes the
 * row's Value to the callback when the row becomes checked. It also gives the list diff rules for
 * these rows.
 */
package filters

import adapter.ItemDelegate
import adapter.DelegateDiff
import app.lifecycle.LayoutIds
import app.ui.databinding.SingleSelectionItemBinding
import com.teldevo.shared.common.model.Value

class SingleSelectionDelegate(
    private val onCheckedListener: (item: Value) -> Unit,
) : ItemDelegate<SortingValue, SingleSelectionItemBinding>, DelegateDiff<SortingValue> {

    override val layoutId: Int = LayoutIds.single_selection_item

    /**
     * Uses full data-class equality, so the same Value with a different isActive counts as a
     * different item, while areContentsTheSame compares only the Value.
     */
    override fun areItemsTheSame(oldItem: SortingValue, newItem: SortingValue): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: SortingValue, newItem: SortingValue): Boolean {
        return oldItem.value == newItem.value
    }

    override fun bindItem(binding: SingleSelectionItemBinding, item: SortingValue) {
        binding.setLabel(item.value.label)
        binding.setChecked(item.isActive)
        // Only a change to checked reaches the callback; unchecking a row reports nothing.
        binding.radioButton.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked)
                onCheckedListener(item.value)
        }
    }
}
