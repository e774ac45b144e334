package items

import feed.FeedItem

/** Row of popular destinations shown with the search results. */
data class LocationsFeedItem(val locations: List<Any?>) : FeedItem {
    override val id: Long
        get() = FeedItem.Type.LOCATIONS.ordinal.toLong()

    override val type: FeedItem.Type
        get() = FeedItem.Type.LOCATIONS
}
