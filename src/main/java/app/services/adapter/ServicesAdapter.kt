/*
 * A RecyclerView adapter shows a list of InfoItem rows, one per bookable service. updateItems
 * copies the list the adapter then reads from, and toRecyclerAdapter hands the wrapped adapter to
 * the list view. Each row holder fills its views from its item on bind, and the info icon and
 * details link are bound through the binder helper. A row's click listener forwards that row's
 * item to the view model's selectService.
 */
package app.services.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.belberio.ServicesViewModel
import app.lifecycle.LayoutIds
import app.lifecycle.ViewIds
import app.results.binding.InfoBinderHelper
import app.results.model.InfoItem

/**
 * Rows of bookable services: title, chosen value or icon, the info icon and details link, and a
 * check mark for the selected one. A tap selects the row's service.
 */
class ServicesAdapter(
    private val viewModel: ServicesViewModel,
    private val binderHelper: InfoBinderHelper,
) {

    /**
     * The adapter's own copy of the items, replaced only by updateItems.
     */
    private val items = mutableListOf<InfoItem>()

    /**
     * It is kept private and exposed only through toRecyclerAdapter, so the list can change only
     * through updateItems.
     */
    private val recyclerAdapter = object : RecyclerView.Adapter<ServiceViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceViewHolder =
            ServiceViewHolder(
                LayoutInflater.from(parent.context).inflate(LayoutIds.bookable_service_item, parent, false)
            )

        override fun onBindViewHolder(holder: ServiceViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount(): Int = items.size
    }

    fun updateItems(services: List<InfoItem>) {
        items.clear()
        items.addAll(services)
        // Each change redraws every row, because no per-item diff is computed.
        recyclerAdapter.notifyDataSetChanged()
    }

    fun toRecyclerAdapter(): RecyclerView.Adapter<*> = recyclerAdapter

    /**
     * It is inner so that bind can reach binderHelper and viewModel.
     */
    private inner class ServiceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * requireViewById throws if the inflated layout lacks the id, so every row layout must
         * have all six views.
         */
        private val title: TextView = ViewCompat.requireViewById(view, ViewIds.service_title)
        private val value: TextView = ViewCompat.requireViewById(view, ViewIds.service_value)
        private val icon: ImageView = ViewCompat.requireViewById(view, ViewIds.service_icon)
        private val infoIcon: View = ViewCompat.requireViewById(view, ViewIds.service_info)
        private val detailsLink: View = ViewCompat.requireViewById(view, ViewIds.service_details_link)
        private val check: CompoundButton = ViewCompat.requireViewById(view, ViewIds.service_check)

        fun bind(item: InfoItem) {
            title.text = item.title
            value.text = item.getValue()
            // A null or blank value hides the view instead of leaving an empty line.
            value.visibility = if (item.getValue().isNullOrBlank()) View.GONE else View.VISIBLE
            val iconRes = item.getIconRes()
            // Both branches set the visibility, so a recycled row never keeps the previous item's
            // icon.
            if (iconRes != null) {
                icon.setImageResource(iconRes)
                icon.visibility = View.VISIBLE
            } else {
                icon.visibility = View.GONE
            }
            check.isChecked = item.isSelected()
            binderHelper.bindInfo(itemView.context, infoIcon, title, item)
            binderHelper.bindDetailsLink(itemView.context, detailsLink, item)
            // The listener is set again on each bind, so a recycled row selects its current item
            // and not an earlier one.
            itemView.setOnClickListener { viewModel.selectService(item) }
        }
    }
}
