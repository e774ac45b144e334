package items

import com.teldevo.shared.common.model.Value
import feed.FeedItem

/** Card among the search results offering the choices ([values]) of one filter. */
data class InlineCardItem(
    override val id: Long,
    val title: String?,
    val subtitle: String?,
    val values: List<Value>,
) : FeedItem {
    override val type: FeedItem.Type
        get() = FeedItem.Type.INLINE_FILTERS
}
