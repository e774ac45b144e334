package wishlist

import com.teldevo.data.user.WishList
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.search.SearchParams
import com.teldevo.shared.common.tracking.TrackingScreen
import kotlinx.coroutines.rx2.await

/** Saves offers to the user's wish lists and removes them again, tracking each change. */
class WishListActionManager(
    private val wishList: WishList,
    private val wishlistTracker: WishlistTracker,
) {

    /**
     * Removes [offer] from every wish list that holds it when [isAdded], otherwise saves it, found
     * with [searchParams], to the default wish lists (created with [defaultWishListTitle] when the
     * user has none). [position] and [screen] tell where the offer was shown, for tracking.
     */
    suspend fun toggleWishList(
        defaultWishListTitle: String,
        offer: Offer,
        isAdded: Boolean,
        searchParams: SearchParams?,
        position: Int,
        screen: TrackingScreen,
    ): WishListActionResult {
        return if (isAdded) {
            wishList.getWishListIdsContaining(offer)
                .filterNotNull()
                .forEach { wishListId -> wishList.removeOfferFromSingleWishList(offer, wishListId)?.await() }
            wishlistTracker.trackOfferRemoved(offer, position, screen)
            WishListActionResult.Removed(offer)
        } else {
            wishList.addOfferToDefaultWishList(defaultWishListTitle, searchParams, offer).await()
            wishlistTracker.trackOfferAdded(offer, position, screen)
            WishListActionResult.Added(offer)
        }
    }
}
