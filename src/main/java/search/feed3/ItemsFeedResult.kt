package search.feed3

import com.teldevo.shared.common.model.filters.Filters
import feed.FeedItem

/**
 * Every field has a default, so ItemsFeedResult() means no items, no filters and no title.
 */
data class ItemsFeedResult(
    val items: List<Any> = emptyList(),
    val filterDetails: Filters? = null,
    val title: String? = null,
) {
    /** The rows of [items] that are feed items. */
    val itemsList: List<FeedItem>
        get() = items.filterIsInstance<FeedItem>()
}
