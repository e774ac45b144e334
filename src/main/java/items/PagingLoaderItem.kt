package items

import feed.FeedItem

/**
 * Feed row shown while the next page loads; [variant] 1 is the compact loader.
 */
data class PagingLoaderItem(
    val variant: Int,
    override val id: Long = 0,
) : FeedItem {
    override val type: FeedItem.Type
        get() = FeedItem.Type.LOADING
}
