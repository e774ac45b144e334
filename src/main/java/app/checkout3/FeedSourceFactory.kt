/*
 * Builds the PriceFeedCollection behind the offer details screen, choosing its source by the
 * caller type in the route args. Each result pairs a source with the one shared updatable
 * collection. `createFeed` covers top, viewed, static and wishlist callers, and `createSearchFeed`
 * covers list, map and comparison-search callers using a collection the caller supplies. Each
 * method throws IllegalArgumentException for every type it does not handle, so the caller must
 * pick the method that matches `args.type`.
 */
package app.checkout3

import com.teldevo.shared.common.search.OfferPriceFeedCollection
import com.teldevo.shared.common.search.SearchParamsBuilder
import app.offerprice.OfferAvailabilityCache
import app.offerprice.OfferPriceFeed
import app.offerprice.PriceFeedCollection
import app.offerprice.UpdatableOfferPriceFeedCollection
import app.location.OfferSearchStore
import app.location.OffersByIdFeed
import listings.ViewedOffersProvider
import app.location.TopOffers
import listings.TopOffersProvider
import app.location.ViewedOffers
import app.remote.BookingWebService
import remoteconfig.RemoteConfig
import routes.OpenDetailsRouteFactory
import routes.OpenDetailsRouteFactory.Type

class FeedSourceFactory(
    private val remoteConfig: RemoteConfig,
    private val bookingWebService: BookingWebService,
    private val updatableOfferPriceFeedCollection: UpdatableOfferPriceFeedCollection,
    private val offersCollector: OfferSearchStore,
    private val topOffers: TopOffers,
    private val viewedOffers: ViewedOffers,
    private val offerAvailabilityCache: OfferAvailabilityCache,
    private val wishListOfferPriceFeedCollection: OfferPriceFeedCollection,
) {

    /**
     * Top, viewed and static callers get a new OfferPriceFeed on each call, wrapping a
     * type-specific provider around the shared web service, config and availability cache.
     */
    fun createFeed(args: OpenDetailsRouteFactory.Args): PriceFeedCollection {
        return when (args.type) {
            Type.TOP_OFFERS -> {
                val offerPriceFeedSource = OfferPriceFeed(
                    TopOffersProvider(topOffers),
                    bookingWebService,
                    remoteConfig,
                    offerAvailabilityCache
                )
                PriceFeedCollection(offerPriceFeedSource, updatableOfferPriceFeedCollection)
            }
            Type.VIEWED_OFFERS -> {
                val offerPriceFeedSource = OfferPriceFeed(
                    ViewedOffersProvider(viewedOffers),
                    bookingWebService,
                    remoteConfig,
                    offerAvailabilityCache
                )
                PriceFeedCollection(offerPriceFeedSource, updatableOfferPriceFeedCollection)
            }
            Type.STATIC_OFFERS -> {
                val index = args.index
                // Without search params in the args, the static feed uses the params from
                // `SearchParamsBuilder.forDisabledValidation()`.
                val params = args.searchParams ?: SearchParamsBuilder.forDisabledValidation()
                val offerPriceFeedSource = OfferPriceFeed(
                    OffersByIdFeed(offersCollector, params, listOf(index.offerId)),
                    bookingWebService,
                    remoteConfig,
                    offerAvailabilityCache
                )
                PriceFeedCollection(offerPriceFeedSource, updatableOfferPriceFeedCollection)
            }
            // All three wishlist types reuse the one injected wishlist collection instead of
            // building a new feed.
            Type.WISHLIST,
            Type.WISHLIST_MAP,
            Type.COMPARISON_WISHLIST -> {
                PriceFeedCollection(wishListOfferPriceFeedCollection, updatableOfferPriceFeedCollection)
            }
            else -> throw IllegalArgumentException("Factory for the callerType ${args.type} is unsupported")
        }
    }

    /**
     * No feed is created here; the passed search collection is wrapped together with the shared
     * updatable collection.
     */
    fun createSearchFeed(
        offerPriceFeedCollection: OfferPriceFeedCollection,
        args: OpenDetailsRouteFactory.Args
    ): PriceFeedCollection {
        return when (args.type) {
            Type.LIST,
            Type.MAP,
            Type.COMPARISON_SEARCH -> {
                PriceFeedCollection(offerPriceFeedCollection, updatableOfferPriceFeedCollection)
            }
            else -> throw IllegalArgumentException("Factory for the callerType ${args.type} is unsupported")
        }
    }
}
