/*
 * Owns a feed adapter that renders CostItem entries with TextInfoAdapter and has stable ids
 * enabled at construction. Each setItems call replaces the whole item list and redraws everything.
 */
package app.checkout3

import app.costs.CostItem
import app.feed.adapter.FeedAdapter
import adapters.ItemCollection

import app.booking.summary.TextInfoAdapter

import feed.FeedItem

class OfferListController {

    val adapter: FeedAdapter = FeedAdapter()

    init {
        registerViewTypes()
        adapter.setHasStableIds(true)
    }

    private fun registerViewTypes() {
        adapter.register(CostItem::class.java, TextInfoAdapter())
    }

    fun setItems(items: List<FeedItem>) {
        adapter.setItems(ItemCollection(items))
        adapter.notifyDataSetChanged()
    }
}
