package items

import feed.FeedItem

/**
 * Row shown when a search found nothing; it suggests removing filters ([hasActiveFilters]) or
 * changing dates ([hasDates]).
 */
data class EmptySearchItem(
    val hasActiveFilters: Boolean,
    val hasDates: Boolean,
) : FeedItem {
    override val id: Long
        get() = FeedItem.Type.EMPTY_STATE.ordinal.toLong()

    override val type: FeedItem.Type
        get() = FeedItem.Type.EMPTY_STATE
}
