package app.wishlist

import com.teldevo.data.user.WishList
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.search.SearchParams

/**
 * Shared state of the wish list screens: the search that shows the selected wish list's offers.
 */
class WishListService(
    /** The user's wish lists, whose selected one these screens show. */
    val wishList: WishList,
) {
    /**
     * Set when a wish list is opened; null while none is.
     */
    var searchParams: SearchParams? = null

    /** The offers of the wish list shown on screen right now, in the order they appeared. */
    private val visibleOffers = LinkedHashSet<SearchFeedIndex>()

    /** The offer at [index] came into view. */
    fun visit(index: SearchFeedIndex) {
        synchronized(visibleOffers) { visibleOffers.add(index) }
    }

    /** The offer at [index] left the screen. */
    fun leave(index: SearchFeedIndex) {
        synchronized(visibleOffers) { visibleOffers.remove(index) }
    }
}
