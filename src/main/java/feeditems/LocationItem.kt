package feeditems

import feed.FeedItem

/** A top location row (popular destination) of the front door or search feed. */
data class LocationItem(val data: Data) : FeedItem {
    override val id: Long
        get() = data.locationId.hashCode().toLong()

    override val type: FeedItem.Type
        get() = FeedItem.Type.TOP_LOCATION

    data class Data(
        val locationId: String,
        val name: String?,
    )
}
