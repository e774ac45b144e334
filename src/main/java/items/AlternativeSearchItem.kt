package items

import com.teldevo.shared.common.search.SearchParams
import feed.FeedItem

/** A row offering an alternative search, e.g. other dates; [label] names the alternative. */
data class AlternativeSearchItem(
    val label: String,
    val searchParams: SearchParams,
) : FeedItem {
    override val id: Long
        get() = label.hashCode().toLong()

    override val type: FeedItem.Type
        get() = FeedItem.Type.ALTERNATIVE_SEARCH
}
