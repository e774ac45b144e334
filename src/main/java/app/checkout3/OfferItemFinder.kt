/*
 * Picks the single feed item to show for a search feed index. That is the DetailsItem whose offer
 * id matches, otherwise the first item if its type is standalone, otherwise nothing. A null index
 * always yields an empty list.
 */
package app.checkout3

import com.teldevo.shared.common.model.feed.SearchFeedIndex

import feed.FeedItem
import items.DetailsItem

object OfferItemFinder {

    fun selectItemsForIndex(source: List<FeedItem>, index: SearchFeedIndex?): List<FeedItem> {
        if (index != null) {
            source.forEach {
                val offerItem = it as? DetailsItem
                if (offerItem != null && offerItem.item.offerId == index.offerId) {
                    // Returns on the first match, so any later item with the same offer id is
                    // ignored.
                    return listOf(it)
                }
            }

            // Otherwise the first item is kept if its type allows it
            val firstItem = source.firstOrNull()
            if (firstItem != null && firstItem.type.isStandalone()) {
                return listOf(firstItem)
            }
        }
        return emptyList()
    }
}
