package wishlist

import com.teldevo.shared.common.model.offers.Offer

/** The outcome of saving an offer to, or removing it from, the user's wish lists. */
sealed class WishListActionResult {
    abstract val offer: Offer

    /** [offer] was saved. */
    data class Added(override val offer: Offer) : WishListActionResult()

    /** [offer] was removed from every wish list that held it. */
    data class Removed(override val offer: Offer) : WishListActionResult()
}
