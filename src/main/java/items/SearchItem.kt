package items

import feed.FeedItem

/** The rate-app card placed among the search results at a configured row. */
data class SearchItem(override val id: Long) : FeedItem {
    override val type: FeedItem.Type
        get() = FeedItem.Type.RATE_APP
}
