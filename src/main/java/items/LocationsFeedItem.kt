package items

import feed.FeedItem
import feeditems.LocationItem

/** Row of popular destinations shown with the search results. */
data class LocationsFeedItem(var locations: List<LocationItem.Data>) : FeedItem {
    override val id: Long
        get() = FeedItem.Type.LOCATIONS.ordinal.toLong()

    override val type: FeedItem.Type
        get() = FeedItem.Type.LOCATIONS
}
