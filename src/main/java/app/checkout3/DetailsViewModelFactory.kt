/*
 * Builds the offer details screen that matches a route's type and passes it the app-wide services
 * this factory was built with. List, map and comparison-search routes need a SearchDataProvider;
 * they take the search service, items feed and price feed from the SearchData stored under the
 * route's returnLocationParams. Top, viewed and static offer routes build a SimilarOffersScreen
 * around a matching offer source. Wishlist routes build a wishlist screen. Every created screen
 * gets the route args assigned right after construction, before it is returned.
 */
package app.checkout3

import api.MainApi
import tracking.Tracker
import routes.OpenDescriptionRouteFactory
import routes.OpenContactFormRouteFactory
import routes.OpenDetailsMapRouteFactory
import routes.OpenDetailsRouteFactory
import routes.OpenJmGuestsRouteFactory
import routes.OpenReviewsRouteFactory
import app.booking.orders.OrdersFeed
import app.injection.EnvironmentProvider
import app.injection.LocalConfig
import app.injection.SessionCallback
import app.injection.UserSession
import app.performance.Performance
import app.search.OfferSearch
import app.ui.recycler.CancellationDetailsVisibilityResolver
import androidx.appcompat.app.AppCompatActivity

import com.teldevo.data.user.ViewedOffersHistory
import com.teldevo.data.user.WishList
import com.teldevo.shared.common.search.SearchParamsBuilder
import com.teldevo.ui.screens.details.DetailsListViewModel
import com.teldevo.ui.screens.details.DetailsWishListViewModel
import com.teldevo.ui.screens.details.OfferDetailsScreen
import com.teldevo.ui.screens.details.SimilarOffersScreen

import ai.AiSummariesTracker
import wishlist.WishListActionManager
import wishlist.WishlistTracker
import app.wishlist.WishListService
import kotlinx.coroutines.CoroutineScope
import offerprice.PriceStateFactory
import reviews.OfferRatings
import reviews.OfferResultCache
import reviews.ReviewUtils
import dispatchers.IoCoroutineDispatcher
import share.ShareLinkManager
import app.build.AppBuildInfo
import settings.AppDateFormatters
import environment.EnvironmentSettings
import app.remote.BookingWebService
import remoteconfig.RemoteConfig
import app.location.OfferSearchStore
import offers.OfferUnitsFeed
import app.location.TopOffers
import app.location.ViewedOffers

import rewards.RewardsStateManager
import clickout.ClickOutUriGenerator
import provider.SearchData
import provider.SearchDataProvider

/**
 * Every field is a read-only val set once through the constructor, and createViewModel only reads
 * them, so one factory can build any number of screens. Some field names differ from their types
 * (clockOutTracker holds a ClickOutTracker), so wire dependencies by type.
 */
class DetailsViewModelFactory(
    private val tracker: Tracker,
    private val localConfig: LocalConfig,
    private val remoteConfig: RemoteConfig,
    private val performance: Performance,
    private val mainApi: MainApi,
    private val environmentSettings: EnvironmentSettings,
    private val appDateFormatters: AppDateFormatters,
    private val wishList: WishList,
    private val userSession: UserSession,
    private val offerSearch: OfferSearch,
    private val offerSharingHelper: ShareLinkManager,
    private val ordersFeed: OrdersFeed,
    private val offerRatings: OfferRatings,
    private val bookingWebService: BookingWebService,
    private val offerUnitsFeed: OfferUnitsFeed,
    private val detailsLabelProvider: CancellationTitleHolder,
    private val cancellationDetailsVisibilityResolver: CancellationDetailsVisibilityResolver,
    private val offersCollector: OfferSearchStore,
    private val topOffers: TopOffers,
    private val viewedOffers: ViewedOffers,
    private val wishListService: WishListService,
    private val detailsPriceFeedFactory: FeedSourceFactory,
    private val wishListActionManager: WishListActionManager,
    private val wishlistTracker: WishlistTracker,
    private val openDetailsRouteFactory: OpenDetailsRouteFactory,
    private val clickOutRouteResolver: ClickOutRouter,
    private val clockOutTracker: ClickOutTracker,
    private val viewedOffersHistory: ViewedOffersHistory,
    private val openJmGuestsResultRouteFactory: OpenJmGuestsRouteFactory,
    private val openDetailsMapRouteFactory: OpenDetailsMapRouteFactory,
    private val compositionPriceStateFactory: PriceStateFactory,
    private val rewardsStateManager: RewardsStateManager,
    private val environmentProvider: EnvironmentProvider,
    private val appBuildInfo: AppBuildInfo,
    private val openDescriptionRouteFactory: OpenDescriptionRouteFactory,
    private val coroutineScope: CoroutineScope,
    private val abTestsManager: SessionCallback,
    private val aiSummariesTracker: AiSummariesTracker,
    private val salesArgumentUpdateHandler: SalesArgumentsFlowFactory,
    private val ioCoroutineDispatcher: IoCoroutineDispatcher,
    private val openReviewsRouteFactory: OpenReviewsRouteFactory,
    private val reviewsManager: OfferResultCache,
    private val reviewUtils: ReviewUtils,
    private val clickOutUriGenerator: ClickOutUriGenerator,
    private val openContactFormRouteFactory: OpenContactFormRouteFactory
) {

    // Looks up the search data by args.returnLocationParams. Throws IllegalStateException when the id is
    // null or the provider has nothing stored for it.
    private fun SearchDataProvider.findSearchData(args: OpenDetailsRouteFactory.Args): SearchData =
        args.returnLocationParams
            ?.let { get(it) }
            ?: throw IllegalStateException()

    // Dispatches on args.type to one of four constructors. searchDataProvider is read only in the
    // list, map and comparison-search case and may be null for every other type. Constructor
    // arguments are positional, so adding or reordering a dependency means editing every branch
    // the same way.
    @Suppress("LongMethod", "NestedBlockDepth")
    fun createViewModel(
        activity: AppCompatActivity,
        searchDataProvider: SearchDataProvider?,
        args: OpenDetailsRouteFactory.Args
    ): OfferDetailsScreen {
        // This when is the returned expression and has no else branch, so it must cover every Type
        // value. A new route type will not compile until a branch is added for it.
        return when (args.type) {
            OpenDetailsRouteFactory.Type.LIST,
            OpenDetailsRouteFactory.Type.MAP,
            OpenDetailsRouteFactory.Type.COMPARISON_SEARCH -> {
                // error throws IllegalStateException with this message, so these three types fail
                // fast without a provider. findSearchData throws as well when returnLocationParams
                // is null or has no stored entry.
                if (searchDataProvider == null) error("SearchDataProvider is required for LIST and MAP")
                // The search service, price feed and items feed for this screen all come from this
                // one SearchData, keyed by args.returnLocationParams.
                val searchData = searchDataProvider.findSearchData(args)
                // Only this branch uses createSearchFeed, wrapping the SearchData's own
                // offerPriceFeed. It also passes that SearchData's searchService and
                // searchItemsFeed, so price, items and search all come from the one SearchData
                // found above.
                DetailsListViewModel(
                    activity,
                    tracker,
                    localConfig,
                    remoteConfig,
                    performance,
                    mainApi,
                    environmentSettings,
                    appDateFormatters,
                    searchData.searchService,
                    wishList,
                    userSession,
                    offerSearch,
                    offerSharingHelper,
                    detailsPriceFeedFactory.createSearchFeed(
                        searchData.offerPriceFeed,
                        args
                    ),
                    searchData.searchItemsFeed,
                    ordersFeed,
                    offerRatings,
                    args.groupSize,
                    bookingWebService,
                    offerUnitsFeed,
                    detailsLabelProvider,
                    cancellationDetailsVisibilityResolver,
                    wishListActionManager,
                    wishlistTracker,
                    openDetailsRouteFactory,
                    clickOutRouteResolver,
                    clockOutTracker,
                    viewedOffersHistory,
                    openJmGuestsResultRouteFactory,
                    openDetailsMapRouteFactory,
                    compositionPriceStateFactory,
                    rewardsStateManager,
                    environmentProvider,
                    appBuildInfo,
                    openDescriptionRouteFactory,
                    coroutineScope,
                    abTestsManager,
                    aiSummariesTracker,
                    salesArgumentUpdateHandler,
                    ioCoroutineDispatcher,
                    openReviewsRouteFactory,
                    reviewsManager,
                    reviewUtils,
                    clickOutUriGenerator,
                    openContactFormRouteFactory
                )
            }

            // Top and viewed offers differ only in the offer source, which wraps topOffers or
            // viewedOffers. Both pass null for the search-params and offer-id-list positions that
            // the static branch fills.
            OpenDetailsRouteFactory.Type.TOP_OFFERS -> {
                val offerSource = SimilarOffersScreen.TopOffersSource(topOffers)
                // No SearchData is looked up here, so the plain createFeed(args) supplies the
                // price feed.
                SimilarOffersScreen(
                    activity,
                    tracker,
                    localConfig,
                    remoteConfig,
                    performance,
                    mainApi,
                    offerSource,
                    environmentSettings,
                    appDateFormatters,
                    wishList,
                    userSession,
                    offerSearch,
                    offerSharingHelper,
                    detailsPriceFeedFactory.createFeed(
                        args
                    ),
                    ordersFeed,
                    offerRatings,
                    args.groupSize,
                    bookingWebService,
                    offerUnitsFeed,
                    detailsLabelProvider,
                    cancellationDetailsVisibilityResolver,
                    null,
                    wishListActionManager,
                    wishlistTracker,
                    openDetailsRouteFactory,
                    null,
                    clickOutRouteResolver,
                    clockOutTracker,
                    viewedOffersHistory,
                    openJmGuestsResultRouteFactory,
                    openDetailsMapRouteFactory,
                    compositionPriceStateFactory,
                    rewardsStateManager,
                    environmentProvider,
                    appBuildInfo,
                    openDescriptionRouteFactory,
                    coroutineScope,
                    abTestsManager,
                    aiSummariesTracker,
                    salesArgumentUpdateHandler,
                    ioCoroutineDispatcher,
                    openReviewsRouteFactory,
                    reviewsManager,
                    reviewUtils,
                    clickOutUriGenerator,
                    openContactFormRouteFactory
                )
            }

            // Same construction as the top-offers branch, with viewedOffers as the source.
            OpenDetailsRouteFactory.Type.VIEWED_OFFERS -> {
                val offerSource = SimilarOffersScreen.ViewedOffersSource(viewedOffers)
                SimilarOffersScreen(
                    activity,
                    tracker,
                    localConfig,
                    remoteConfig,
                    performance,
                    mainApi,
                    offerSource,
                    environmentSettings,
                    appDateFormatters,
                    wishList,
                    userSession,
                    offerSearch,
                    offerSharingHelper,
                    detailsPriceFeedFactory.createFeed(
                        args
                    ),
                    ordersFeed,
                    offerRatings,
                    args.groupSize,
                    bookingWebService,
                    offerUnitsFeed,
                    detailsLabelProvider,
                    cancellationDetailsVisibilityResolver,
                    null,
                    wishListActionManager,
                    wishlistTracker,
                    openDetailsRouteFactory,
                    null,
                    clickOutRouteResolver,
                    clockOutTracker,
                    viewedOffersHistory,
                    openJmGuestsResultRouteFactory,
                    openDetailsMapRouteFactory,
                    compositionPriceStateFactory,
                    rewardsStateManager,
                    environmentProvider,
                    appBuildInfo,
                    openDescriptionRouteFactory,
                    coroutineScope,
                    abTestsManager,
                    aiSummariesTracker,
                    salesArgumentUpdateHandler,
                    ioCoroutineDispatcher,
                    openReviewsRouteFactory,
                    reviewsManager,
                    reviewUtils,
                    clickOutUriGenerator,
                    openContactFormRouteFactory
                )
            }

            // Static offers build a SearchOffersSource over offersCollector, seeded with the
            // single offer id taken from args.index.
            OpenDetailsRouteFactory.Type.STATIC_OFFERS -> {
                val offerIndex = args.index
                // When args carry no search params, the builder's forDisabledValidation result is
                // used. The same searchParams object goes to both the source and the screen.
                val searchParams = args.searchParams ?: SearchParamsBuilder.forDisabledValidation()
                // A mutable list holding one id. The same list instance is passed to
                // SearchOffersSource and to the screen below, so both hold one reference rather
                // than two lists built here.
                val offersIds = mutableListOf(offerIndex.offerId)
                val offerSource = SimilarOffersScreen.SearchOffersSource(
                    offersCollector,
                    searchParams,
                    offersIds
                )
                // The searchParams and offersIds positions, left null in the top and viewed
                // branches, are filled here with the objects given to the offer source.
                SimilarOffersScreen(
                    activity,
                    tracker,
                    localConfig,
                    remoteConfig,
                    performance,
                    mainApi,
                    offerSource,
                    environmentSettings,
                    appDateFormatters,
                    wishList,
                    userSession,
                    offerSearch,
                    offerSharingHelper,
                    detailsPriceFeedFactory.createFeed(
                        args
                    ),
                    ordersFeed,
                    offerRatings,
                    args.groupSize,
                    bookingWebService,
                    offerUnitsFeed,
                    detailsLabelProvider,
                    cancellationDetailsVisibilityResolver,
                    searchParams,
                    wishListActionManager,
                    wishlistTracker,
                    openDetailsRouteFactory,
                    offersIds,
                    clickOutRouteResolver,
                    clockOutTracker,
                    viewedOffersHistory,
                    openJmGuestsResultRouteFactory,
                    openDetailsMapRouteFactory,
                    compositionPriceStateFactory,
                    rewardsStateManager,
                    environmentProvider,
                    appBuildInfo,
                    openDescriptionRouteFactory,
                    coroutineScope,
                    abTestsManager,
                    aiSummariesTracker,
                    salesArgumentUpdateHandler,
                    ioCoroutineDispatcher,
                    openReviewsRouteFactory,
                    reviewsManager,
                    reviewUtils,
                    clickOutUriGenerator,
                    openContactFormRouteFactory
                )
            }

            // All three wishlist types share one screen. It is the only one given wishListService,
            // and it uses createFeed(args), so it needs no SearchDataProvider.
            OpenDetailsRouteFactory.Type.WISHLIST,
            OpenDetailsRouteFactory.Type.WISHLIST_MAP,
            OpenDetailsRouteFactory.Type.COMPARISON_WISHLIST -> {
                DetailsWishListViewModel(
                    activity,
                    tracker,
                    localConfig,
                    remoteConfig,
                    performance,
                    mainApi,
                    environmentSettings,
                    appDateFormatters,
                    wishList,
                    wishListService,
                    userSession,
                    offerSearch,
                    offerSharingHelper,
                    detailsPriceFeedFactory.createFeed(args),
                    ordersFeed,
                    offerRatings,
                    args.groupSize,
                    bookingWebService,
                    offerUnitsFeed,
                    detailsLabelProvider,
                    cancellationDetailsVisibilityResolver,
                    wishListActionManager,
                    wishlistTracker,
                    openDetailsRouteFactory,
                    clickOutRouteResolver,
                    clockOutTracker,
                    viewedOffersHistory,
                    openJmGuestsResultRouteFactory,
                    openDetailsMapRouteFactory,
                    compositionPriceStateFactory,
                    rewardsStateManager,
                    environmentProvider,
                    appBuildInfo,
                    openDescriptionRouteFactory,
                    coroutineScope,
                    abTestsManager,
                    aiSummariesTracker,
                    salesArgumentUpdateHandler,
                    ioCoroutineDispatcher,
                    openReviewsRouteFactory,
                    reviewsManager,
                    reviewUtils,
                    clickOutUriGenerator,
                    openContactFormRouteFactory
                )
            }
        }.apply {
            // apply runs on whichever screen the when produced and returns that screen, so every
            // branch ends with args set. The assignment happens only after the constructor has
            // run, so code executed during construction cannot rely on this property.
            this.args = args
        }
    }
}
