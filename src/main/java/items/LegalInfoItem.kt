package items

import com.teldevo.shared.common.search.LegalInfo
import feed.FeedItem

/** Row of the search feed with the legal notice of the results, e.g. how they are ranked. */
data class LegalInfoItem(val legalInfo: LegalInfo) : FeedItem {
    override val id: Long
        get() = legalInfo.hashCode().toLong()

    override val type: FeedItem.Type
        get() = FeedItem.Type.CONTENT_BLOCK
}
