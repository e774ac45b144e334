/*
 * Builds the row shown when a search returns nothing: it sets a title and description from string
 * resources and shows buttons for changing dates or filters. The title depends only on the
 * hasFilters flag fixed at construction, while the description and button visibility depend on the
 * item's hasDates and hasActiveFilters. Both buttons are wired once per view holder to the two
 * listeners the adapter received, so every row of this type shares them.
 */
package ui.search.cards

import adapter.AdapterDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import app.resources.StringResources
import app.ui.databinding.EmptySearchBinding
import items.EmptySearchItem

class EmptySearchAdapter(
    private val changeDatesListener: View.OnClickListener,
    private val changeFiltersListener: View.OnClickListener,
    private val hasFilters: Boolean = false
) : AdapterDelegate<EmptySearchItem, EmptySearchAdapter.EmptySearchViewHolder>() {

    override fun onBindViewHolder(viewHolder: EmptySearchViewHolder, item: EmptySearchItem) {
        viewHolder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): EmptySearchViewHolder {
        val binding = EmptySearchBinding.inflate(inflater, parent, false)
        return EmptySearchViewHolder(binding)
    }

    override fun getItemId(item: EmptySearchItem): Long {
        return item.id
    }

    inner class EmptySearchViewHolder(
        private val binding: EmptySearchBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Clicks are attached here rather than in bind because the targets are adapter-wide
         * listeners that do not change with the item.
         */
        init {
            binding.btnFlexibility.setOnClickListener { view ->
                onChangeDatesClick(view)
            }

            binding.btnFilters.setOnClickListener { view ->
                onChangeFiltersClick(view)
            }

            binding.executePendingBindings()
        }

        @StringRes
        fun getTitleRes(): Int {
            return if (hasFilters) {
                StringResources.app_list_no_available_offers_title
            } else {
                StringResources.app_list_no_offers_title
            }
        }

        @StringRes
        fun getDescriptionRes(datesSelected: Boolean, filtersSelected: Boolean): Int {
            // The flags pick a specific text only when hasFilters is true. For example, hasFilters
            // true with dates true and filters false gives the only-dates description; hasFilters
            // false, or both flags false, gives the generic summary.
            return if (hasFilters && datesSelected && filtersSelected) {
                StringResources.app_list_no_available_offers_dates_filters_description
            } else if (hasFilters && datesSelected && !filtersSelected) {
                StringResources.app_list_no_available_offers_only_dates_description
            } else if (hasFilters && !datesSelected && filtersSelected) {
                StringResources.app_list_no_available_offers_only_filters_description
            } else {
                StringResources.app_list_no_offers_summary
            }
        }

        fun bind(emptySearchItem: EmptySearchItem) {
            // GONE removes a button from the layout entirely, so with neither flag set only the
            // title and description remain.
            binding.btnFlexibility.visibility = if (emptySearchItem.hasDates) View.VISIBLE else View.GONE
            binding.btnFilters.visibility = if (emptySearchItem.hasActiveFilters) View.VISIBLE else View.GONE
            binding.txtTitle.setText(getTitleRes())
            binding.txtDescription.setText(getDescriptionRes(emptySearchItem.hasDates, emptySearchItem.hasActiveFilters))
        }

        private fun onChangeDatesClick(view: View) {
            changeDatesListener.onClick(view)
        }

        private fun onChangeFiltersClick(view: View) {
            changeFiltersListener.onClick(view)
        }
    }
}
