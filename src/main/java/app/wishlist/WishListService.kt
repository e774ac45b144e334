package app.wishlist

import com.teldevo.shared.common.search.SearchParams

/**
 * Shared state of the wish list screens: the search that shows the selected wish list's offers.
 */
class WishListService {
    /**
     * Set when a wish list is opened; null while none is.
     */
    var searchParams: SearchParams? = null
}
