/*
 * Creates ComparisonOfferFeed instances from one of two sources. One is search results observed
 * through a given SearchService, priced by a collection the caller supplies. The other is the
 * wish-list feed, priced by the injected wish-list collection.
 */
package comparison

import com.teldevo.shared.common.search.OfferPriceFeedCollection
import com.teldevo.shared.common.search.SearchService
import app.wishlist.WishListService
import search.feed3.WishListSearchFeed

class ComparisonOfferFeedFactory(
    private val wishListService: WishListService,
    private val wishListOfferPriceFeedCollection: OfferPriceFeedCollection,
    private val loaderOfferItemFeedFactory: WishListSearchFeed
) {

    /**
     * Unlike createWishListFeed, prices come from the collection passed in here, not from the
     * injected one.
     */
    fun createForSearch(
        searchService: SearchService,
        offerPriceFeedCollection: OfferPriceFeedCollection
    ): ComparisonOfferFeed {
        return ComparisonOfferFeed(
            loaderOfferItemFeedFactory.observeFeedSections(searchService),
            offerPriceFeedCollection
        )
    }

    fun createWishListFeed(): ComparisonOfferFeed {
        return ComparisonOfferFeed(
            loaderOfferItemFeedFactory.observeWishListFeed(wishListService),
            wishListOfferPriceFeedCollection
        )
    }

}
