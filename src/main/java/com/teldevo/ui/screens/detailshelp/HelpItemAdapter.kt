/*
 * Binds one help item row by inflating its layout, setting its title and sending row taps to the
 * callback. It also acts as the list's diff: rows are matched by type and count as unchanged only
 * when they are equal.
 */
package com.teldevo.ui.screens.detailshelp

import adapter.BindingDelegate
import adapter.DelegateDiff
import android.view.ViewGroup
import com.teldevo.ui.screens.detailshelp.DetailsHelpViewModel.HelpItemModel
import databinding.ItemDetailsHelpBinding

class HelpItemAdapter(private val onClicked: (HelpItemModel) -> Unit) :
    BindingDelegate<HelpItemModel, ItemDetailsHelpBinding>, DelegateDiff<HelpItemModel> {

    override fun createBinding(parent: ViewGroup): ItemDetailsHelpBinding {
        return ItemDetailsHelpBinding.inflate(parent)
    }

    override fun bindItem(binding: ItemDetailsHelpBinding, item: HelpItemModel) {
        // A title resource id takes precedence; the plain title is used only when titleResourceId
        // is null.
        if (item.titleResourceId != null) {
            binding.title.setText(item.titleResourceId)
        } else {
            binding.title.text = item.title
        }
        binding.root.setOnClickListener { onClicked(item) }
    }

    /**
     * Row identity is the item type alone, so each type is expected at most once per list.
     */
    override fun areItemsTheSame(oldItem: HelpItemModel, newItem: HelpItemModel): Boolean = oldItem.type == newItem.type

    override fun areContentsTheSame(oldItem: HelpItemModel, newItem: HelpItemModel): Boolean = oldItem == newItem
}
