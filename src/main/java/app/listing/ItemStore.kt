package app.listing

import feed.FeedItem
import items.DetailsItem

/** The rows a list shows, looked up by position or by the offer id of a row. */
class ItemStore {
    private var items: List<FeedItem> = emptyList()

    fun setItems(items: List<FeedItem>) {
        this.items = items.toList()
    }

    fun getItems(): List<FeedItem> = items

    fun getItem(position: Int): FeedItem? = items.getOrNull(position)

    /** The position of the offer [itemId]'s row; -1 when no row shows it. */
    fun indexOf(itemId: String): Int = items.indexOfFirst { it is DetailsItem && it.offerId == itemId }

    fun getCount(): Int = items.size

    fun isEmpty(): Boolean = items.isEmpty()
}
