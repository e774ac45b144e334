package analytics

import app.wishlist.WishListService
import tracking.OfferEventBuilder

/** Adds what the wish list screens send with each event. */
object TrackingHelper {

    /** [builder] with the search params the wish list's offers are priced for. */
    @JvmStatic
    fun withWishList(builder: OfferEventBuilder, wishListService: WishListService): OfferEventBuilder =
        builder.withSearchParams(wishListService.searchParams)
}
