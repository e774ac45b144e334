package items

import feed.FeedItem

/** Feed row telling that the offer [offerId], which the user came for, is not available. */
data class NotFoundItem(val offerId: String) : FeedItem {
    override val id: Long
        get() = offerId.hashCode().toLong()

    override val type: FeedItem.Type
        get() = FeedItem.Type.EMPTY_STATE
}
