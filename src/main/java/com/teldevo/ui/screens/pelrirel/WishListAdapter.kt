/*
 * Shows wish lists as rows of a RecyclerView, taking the lists and the selected id from its caller
 * and sending taps back to the view model. Each bind reads the current items and selected id, so a
 * change shows on rows bound after it.
 */
package com.teldevo.ui.screens.pelrirel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.lifecycle.LayoutIds
import app.lifecycle.ViewIds
import com.teldevo.shared.common.model.WishListResult

/**
 * The user's wish lists, one row each. A tap opens the list; the share button, shown while wish
 * list sharing is enabled, shares it. The row of the selected list is marked as activated.
 */
class WishListAdapter(
    context: Context,
    private val viewModel: PelriRelViewModel,
) : RecyclerView.Adapter<WishListAdapter.WishListViewHolder>() {

    private val inflater = LayoutInflater.from(context)

    private val items = mutableListOf<WishListResult>()

    private var selectedId: String? = null

    fun clear() {
        items.clear()
    }

    fun setItems(wishLists: List<WishListResult>) {
        // Replaces the whole contents; an empty list leaves the adapter with no rows.
        items.clear()
        items.addAll(wishLists)
    }

    fun setSelectedId(wishListId: String?) {
        selectedId = wishListId
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WishListViewHolder =
        WishListViewHolder(inflater.inflate(LayoutIds.wishlist_catalogue_item, parent, false))

    override fun onBindViewHolder(holder: WishListViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class WishListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val name: TextView = ViewCompat.requireViewById(view, ViewIds.wishlist_name)
        private val share: View = ViewCompat.requireViewById(view, ViewIds.wishlist_share)

        fun bind(item: WishListResult) {
            // A list with no name shows its id.
            name.text = item.name ?: item.wishListId
            // Recycled holders are bound again, so the activated state and both click listeners
            // are set on every bind rather than once.
            itemView.isActivated = item.wishListId == selectedId
            itemView.setOnClickListener { viewModel.onWishListClick(item) }
            // Checked at each bind, so the button follows the feature flag as rows are rebound.
            share.visibility = if (viewModel.isFeatureEnabled()) View.VISIBLE else View.GONE
            share.setOnClickListener { viewModel.onShareClick(item) }
        }
    }
}
