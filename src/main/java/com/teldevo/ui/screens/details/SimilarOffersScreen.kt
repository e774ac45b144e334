/*
 * Shows a list of offers drawn from one interchangeable OffersSource: top offers, recently viewed
 * offers, or a search over given ids. It builds on OfferDetailsScreen. createFeedSource pairs the
 * source's offer stream with one snapshot of the wishlist, and buildOfferItems turns each offer
 * into a DetailsItem flagged with its wishlist status, or into one BlankItem when nothing
 * resolves. restoreState runs the parent restore, then loadDetails and updateTitle, and the title
 * comes from the source's string resource. The tracking screen is chosen lazily from the route's
 * args type, and onDiffResult sends an "offer_not_available" event when a loading result starts
 * with a placeholder.
 */
package com.teldevo.ui.screens.details

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import app.booking.orders.OrdersFeed
import app.checkout3.CancellationTitleHolder
import app.checkout3.ClickOutRouter
import app.checkout3.ClickOutTracker
import app.checkout3.DetailsAdapterController
import app.checkout3.SalesArgumentsFlowFactory
import app.injection.EnvironmentProvider
import app.injection.LocalConfig
import app.injection.SessionCallback
import app.injection.UserSession
import app.location.OfferSearchStore
import app.location.TopOffers
import app.location.UnitsFeed
import app.location.ViewedOffers
import app.offerprice.PriceFeedCollection
import app.performance.Performance
import app.resources.StringResources
import app.search.OfferSearch
import app.ui.recycler.CancellationDetailsVisibilityResolver
import app.ui.recycler.DetailsPageType

import clickout.ClickOutUriGenerator

import api.MainApi

import tracking.Tracker
import tracking.forScreen

import kotlinx.coroutines.CoroutineScope

import routes.OpenContactFormRouteFactory
import routes.OpenDescriptionRouteFactory
import routes.OpenDetailsMapRouteFactory
import routes.OpenDetailsRouteFactory
import routes.OpenJmGuestsRouteFactory
import routes.OpenReviewsRouteFactory

import ai.AiSummariesTracker

import wishlist.DiffResult
import wishlist.WishListActionManager
import wishlist.WishlistTracker

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

import com.teldevo.data.user.ViewedOffersHistory
import com.teldevo.data.user.WishList
import com.teldevo.shared.common.model.feed.OfferItem
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.model.filters.Filters
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.search.SearchParams
import com.teldevo.shared.common.search.SearchParamsBuilder
import com.teldevo.shared.common.tracking.TrackingScreen

import offerprice.PriceStateFactory

import reviews.OfferRatings
import reviews.OfferResultCache
import reviews.ReviewUtils

import dispatchers.IoCoroutineDispatcher

import share.ShareLinkManager

import app.build.AppBuildInfo
import settings.AppDateFormatters
import environment.EnvironmentSettings

import items.BlankItem
import items.DetailsItem

import app.remote.BookingWebService
import remoteconfig.RemoteConfig

import rewards.RewardsStateManager

/**
 * Most dependencies pass straight to OfferDetailsScreen. searchParams and offersIds are kept as
 * private properties because this class reads them itself. dataSource decides which offers and
 * title the screen shows.
 */
class SimilarOffersScreen constructor(
    activity: AppCompatActivity,
    tracker: Tracker,
    localConfig: LocalConfig,
    remoteConfig: RemoteConfig,
    performance: Performance,
    mainApi: MainApi,
    dataSource: OffersSource,
    environmentSettings: EnvironmentSettings,
    appDateFormatters: AppDateFormatters,
    wishList: WishList,
    session: UserSession,
    offerSearch: OfferSearch,
    offerSharing: ShareLinkManager,
    priceFeedCollection: PriceFeedCollection,
    ordersFeed: OrdersFeed,
    offerRatings: OfferRatings,
    maxItems: Int,
    bookingWebService: BookingWebService,
    unitsFeed: UnitsFeed,
    detailsLabelProvider: CancellationTitleHolder,
    cancellationDetailsVisibilityResolver: CancellationDetailsVisibilityResolver,
    private val searchParams: SearchParams? = SearchParamsBuilder.forDefault(),
    wishListActionManager: WishListActionManager,
    wishlistTracker: WishlistTracker,
    openDetailsRouteFactory: OpenDetailsRouteFactory,
    private val offersIds: List<String>? = listOf(),
    clickOutRouteResolver: ClickOutRouter,
    clockOutTracker: ClickOutTracker,
    viewedOffersHistory: ViewedOffersHistory,
    openJmGuestsResultRouteFactory: OpenJmGuestsRouteFactory,
    openDetailsMapRouteFactory: OpenDetailsMapRouteFactory,
    compositionPriceStateFactory: PriceStateFactory,
    rewardsStateManager: RewardsStateManager,
    environmentProvider: EnvironmentProvider,
    appBuildInfo: AppBuildInfo,
    openDescriptionRouteFactory: OpenDescriptionRouteFactory,
    coroutineScope: CoroutineScope,
    abTestsManager: SessionCallback,
    aiSummariesTracker: AiSummariesTracker,
    salesArgumentUpdateHandler: SalesArgumentsFlowFactory,
    ioCoroutineDispatcher: IoCoroutineDispatcher,
    openReviewsRouteFactory: OpenReviewsRouteFactory,
    reviewsManager: OfferResultCache,
    reviewUtils: ReviewUtils,
    clickOutUriGenerator: ClickOutUriGenerator,
    openContactFormRouteFactory: OpenContactFormRouteFactory
) :
    OfferDetailsScreen(
        activity,
        tracker, localConfig,
        remoteConfig,
        performance,
        mainApi,
        environmentSettings,
        appDateFormatters,
        wishList,
        session,
        offerSearch,
        offerSharing,
        priceFeedCollection,
        ordersFeed,
        offerRatings,
        maxItems,
        bookingWebService,
        unitsFeed,
        detailsLabelProvider,
        wishListActionManager,
        wishlistTracker,
        openDetailsRouteFactory,
        clickOutRouteResolver,
        clockOutTracker,
        viewedOffersHistory,
        openJmGuestsResultRouteFactory,
        openDetailsMapRouteFactory,
        rewardsStateManager,
        environmentProvider,
        openDescriptionRouteFactory,
        coroutineScope,
        abTestsManager,
        aiSummariesTracker,
        salesArgumentUpdateHandler,
        ioCoroutineDispatcher,
        openReviewsRouteFactory,
        reviewsManager,
        reviewUtils,
        appBuildInfo,
        clickOutUriGenerator,
        openContactFormRouteFactory
    ) {

    // Each regular offer is checked against a fresh mutable copy of the wishlist snapshot and
    // becomes one DetailsItem, keeping the source's order. As a side effect it stores the
    // partition's regular offers in lastOffers.
    private fun buildOfferItems(partition: OffersPartition): List<Any> {
        val items = mutableListOf<Any>()
        for (offer in partition.regularOffers) {
            val wishlistStatus = wishList.isOfferInWishLists(offer, partition.wishlistOffers.toMutableList())
            // Uses this screen's constructor searchParams, which may be the builder default, not
            // the params held by a SearchOffersSource. The feed index is keyed by the offer id.
            val offerItem = OfferItem(
                offer,
                true,
                searchParams,
                SearchFeedIndex(offer.id),
                isAddedToWishlist = wishlistStatus
            )
            items += DetailsItem(offerItem)
        }
        // No offers resolved: show a placeholder item for the first requested id
        if (items.isEmpty()) {
            // Example: with no regular offers and offersIds ["a", "b"], the list is a single
            // BlankItem(0, "a"). When offersIds is null or empty, orEmpty supplies the id instead.
            items += BlankItem(0, offersIds?.firstOrNull().orEmpty())
        }
        // Set even when the list is empty, so it always reflects the latest emission.
        lastOffers = partition.regularOffers
        return items
    }

    // Holds the regular offers from the most recent feed emission and stays null until the first
    // one arrives.
    private var lastOffers: List<Offer>? = null
    // Properties initialise in declaration order during construction. This controller therefore
    // receives the constructor's resolver, price-state factory and remote config directly, with
    // the REGULAR wishlist page type.
    private val detailsStore = DetailsAdapterController(
        this, DetailsPageType.WishListPageType.REGULAR,
        cancellationDetailsVisibilityResolver,
        compositionPriceStateFactory,
        remoteConfig = remoteConfig
    )
    // The single source used for both the offers stream and the title resource.
    private val offersSource = dataSource

    override fun getDetailsStore(): DetailsAdapterController = detailsStore

    // Lazy, so args is read only when trackingScreen is first accessed, not during construction.
    // Example: VIEWED_OFFERS maps to RECENT_DETAILS. Any other route type throws
    // IllegalArgumentException on that first access.
    private val trackingScreenLazy: Lazy<TrackingScreen> = lazy {
        val callerId: OpenDetailsRouteFactory.Type = args.type
        when (callerId) {
            OpenDetailsRouteFactory.Type.TOP_OFFERS -> TrackingScreen.POPULAR_DETAILS
            OpenDetailsRouteFactory.Type.VIEWED_OFFERS -> TrackingScreen.RECENT_DETAILS
            OpenDetailsRouteFactory.Type.STATIC_OFFERS -> TrackingScreen.BOOKING_OFFER_DETAILS
            else -> throw IllegalArgumentException("Unhandled callerId")
        }
    }

    override val trackingScreen: TrackingScreen get() = trackingScreenLazy.value

    // This screen always reports the offer as unavailable and supplies no filters to the parent.
    override fun isOfferAvailable(): Boolean = false

    override fun getFilters(): Filters? = null

    // The parent restore runs first, so loadDetails and updateTitle act on restored state.
    override fun restoreState(bundle: Bundle?) {
        super.restoreState(bundle)
        loadDetails()
        updateTitle()
    }

    private fun updateTitle() {
        // The string resource id comes from the source, e.g. app_serp_details for
        // SearchOffersSource. It is resolved through context and published via contactState.
        val title = context.getString(offersSource.getTitleRes())
        contactState.set(title)
    }

    // The event fires only when the loading flag is set and the first item is a BlankItem, which
    // buildOfferItems produces when no offer resolved. The parent still handles every diff result
    // afterwards.
    override fun onDiffResult(diffUtilResult: DiffResult) {
        val firstItem = diffUtilResult.items.firstOrNull()
        if (loading.get() && firstItem is BlankItem) {
            tracker
                .forScreen(trackingScreen)
                .event("serp", "offer_not_available")
                .send()
        }
        super.onDiffResult(diffUtilResult)
    }

    // combineLatest emits only after both streams have emitted. Because the wishlist is limited by
    // take(1), every later offers emission pairs with that same first wishlist snapshot, and
    // wishlist changes alone never rebuild the list.
    override fun createFeedSource(): Observable<List<Any>> =
        Observable
            .combineLatest(
                offersSource.getOffers(),
                wishList.observeOffers().take(1),
                BiFunction<List<Offer>, List<Offer>, OffersPartition> { offers, offersInWishlist ->
                    OffersPartition(offers, offersInWishlist)
                }
            )
            .map { offers -> buildOfferItems(offers) }

    // A plain holder that carries one offers emission and the wishlist snapshot together into
    // buildOfferItems.
    private class OffersPartition(regular: List<Offer>, wishlist: List<Offer>) {
        val regularOffers = regular
        val wishlistOffers = wishlist
    }

    class TopOffersSource(private val topOffers: TopOffers) : OffersSource {

        override fun getTitleRes(): Int = StringResources.app_fd_popular_properties_title

        /**
         * Every call starts a fetch before returning the observed stream, so calling getOffers
         * twice triggers two fetches.
         */
        override fun getOffers(): Observable<List<Offer>> {
            topOffers.fetchTopOffers()
            return topOffers.observeTopOffers()
        }
    }

    class ViewedOffersSource(private val viewedOffers: ViewedOffers) : OffersSource {

        override fun getTitleRes(): Int = StringResources.app_fd_recently_viewed

        /**
         * Keeps only elements that are Offer instances and completes after the first emission.
         * Later changes to the viewed history do not update this screen.
         */
        override fun getOffers(): Observable<List<Offer>> =
            viewedOffers
                .observeOffers()
                .map { it.filterIsInstance<Offer>() }
                .take(1)

    }

    class SearchOffersSource(
        private val offersCollector: OfferSearchStore,
        private val searchParams: SearchParams,
        private val offersIds: List<String>
    ) : OffersSource {

        override fun getTitleRes(): Int = StringResources.app_serp_details

        override fun getOffers(): Observable<List<Offer>> {
            val offers = createPlaceholderOffers()
            return offersCollector.search(searchParams, offers)
        }

        /**
         * Builds one Offer per requested id with only the id set, in the order given. These are
         * handed to the search together with searchParams. An empty id list yields an empty list.
         */
        private fun createPlaceholderOffers(): List<Offer> {
            val offers = mutableListOf<Offer>()
            for (offerId in offersIds) {
                val offer = Offer(id = offerId)
                offers += offer
            }
            return offers.toList()
        }
    }

    // The contract every source meets: a string resource id for the screen title and an observable
    // list of offers that feeds createFeedSource.
    interface OffersSource {

        fun getTitleRes(): Int

        fun getOffers(): Observable<List<Offer>>

    }
}
