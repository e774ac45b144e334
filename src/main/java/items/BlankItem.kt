package items

import feed.FeedItem

/**
 * Feed row without content, used as a spacer or placeholder after the offer [offerId].
 */
data class BlankItem(
    override val id: Long,
    val offerId: String,
) : FeedItem {
    override val type: FeedItem.Type
        get() = FeedItem.Type.CONTENT_BLOCK
}
