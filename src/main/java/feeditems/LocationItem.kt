package feeditems

import com.teldevo.shared.common.model.Image
import feed.FeedItem

/** A top location row (popular destination) of the front door or search feed. */
data class LocationItem(val data: Data) : FeedItem {
    override val id: Long
        get() = data.locationId.hashCode().toLong()

    override val type: FeedItem.Type
        get() = FeedItem.Type.TOP_LOCATION

    /** The search filters that open this location; empty when it has none. */
    val filters: Map<String, Any>
        get() = data.filters

    data class Data(
        val locationId: String,
        val name: String?,
        var image: Image? = null,
        val filters: Map<String, Any> = emptyMap(),
    )
}
