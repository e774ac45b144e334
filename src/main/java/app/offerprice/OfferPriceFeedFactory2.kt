/*
 * Builds offer price feed collections from either a search or a wish list, sharing the booking
 * service, availability cache and remote config. Both methods return a SearchOfferPriceFeed, so
 * callers get the same OfferPriceFeedCollection type whichever source they use.
 */
package app.offerprice

import app.remote.BookingWebService
import remoteconfig.RemoteConfig
import app.wishlist.WishListService
import com.teldevo.shared.common.search.OfferPriceFeedCollection
import com.teldevo.shared.common.search.SearchService

abstract class OfferPriceFeedFactory2 {
    companion object {
        fun createFromSearch(
            searchService: SearchService,
            bookingWebService: BookingWebService,
            offerAvailabilityCache: OfferAvailabilityCache,
            remoteConfig: RemoteConfig
        ): OfferPriceFeedCollection {
            return SearchOfferPriceFeed(searchService, bookingWebService, offerAvailabilityCache, remoteConfig)
        }

        fun createFromWishList(
            wishListService: WishListService,
            bookingWebService: BookingWebService,
            offerAvailabilityCache: OfferAvailabilityCache,
            remoteConfig: RemoteConfig
        ): OfferPriceFeedCollection {
            // Only the first argument differs from createFromSearch, so any change to the shared
            // parameters has to be made in both methods.
            return SearchOfferPriceFeed(wishListService, bookingWebService, offerAvailabilityCache, remoteConfig)
        }
    }
}
