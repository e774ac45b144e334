package com.teldevo.ui.screens.detailshelp

import adapter.DelegateAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import click.bind
import com.teldevo.ui.screens.detailshelp.DetailsHelpViewModel.HelpItemModel
import databinding.ItemDetailsHelpBinding

/**
 * Renders HelpItemModel rows and reports the clicked item through onClicked.
 */
class HelpItemAdapter(private val onClicked: (HelpItemModel) -> Unit) :
    DelegateAdapter<HelpItemModel, ItemDetailsHelpBinding> {

    override fun createBinding(parent: ViewGroup): ItemDetailsHelpBinding {
        return ItemDetailsHelpBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun bindItem(binding: ItemDetailsHelpBinding, item: HelpItemModel) {
        // When titleResourceId is set it takes precedence over the plain title.
        if (item.titleResourceId != null) {
            binding.title.setText(item.titleResourceId)
        } else {
            binding.title.text = item.title
        }
        // The listener is rebound on every bind, so a recycled view reports its current item.
        binding.root.bind { onClicked(item) }
    }
}
