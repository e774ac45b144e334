/*
 * Turns the shared search feed into list items for the details screen and fills the screen's
 * header state from the first search section. The path starts in restoreState, which calls
 * loadDetails. loadDetails drops any earlier subscription to search.results, keeps only non-empty
 * results, and passes their first section to handleSection on the main thread. createFeedSource
 * throttles searchFeed.results and maps each list through toDetailsItems. priceDetailsState is
 * filled by handleSection and then read by getFilters, isOfferAvailable and the lazy
 * wishListTitle, while searchFeed.errors reach handleError.
 */
package com.teldevo.ui.screens.details

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import api.MainApi
import app.remote.BookingWebService
import app.booking.orders.OrdersFeed
import app.checkout3.CancellationTitleHolder
import app.checkout3.ClickOutRouter
import app.checkout3.ClickOutTracker
import app.checkout3.DetailsAdapterController
import app.checkout3.SalesArgumentsFlowFactory
import clickout.ClickOutUriGenerator
import items.DetailsItem
import feed.FeedItem
import app.injection.EnvironmentProvider
import app.injection.LocalConfig
import app.injection.SessionCallback
import app.injection.UserSession
import app.offerprice.PriceFeedCollection
import offerprice.PriceStateFactory
import app.performance.Performance
import app.resources.StringResources
import app.search.OfferSearch
import app.tracking.TrackScreen
import tracking.Tracker
import app.ui.recycler.CancellationDetailsVisibilityResolver
import app.ui.recycler.DetailsPageType
import app.location.UnitsFeed
import wishlist.WishListActionManager
import wishlist.WishlistTracker
import rewards.RewardsStateManager
import ai.AiSummariesTracker
import dispatchers.IoCoroutineDispatcher
import app.errors.logging.ErrorLocalizer
import app.errors.logging.logException
import app.build.AppBuildInfo
import settings.AppDateFormatters
import environment.EnvironmentSettings
import remoteconfig.RemoteConfig
import routes.OpenContactFormRouteFactory
import routes.OpenDescriptionRouteFactory
import routes.OpenDetailsMapRouteFactory
import routes.OpenDetailsRouteFactory
import routes.OpenJmGuestsRouteFactory
import routes.OpenReviewsRouteFactory
import share.ShareLinkManager
import com.teldevo.data.user.ViewedOffersHistory
import com.teldevo.data.user.WishList
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.feed.OfferItem
import com.teldevo.shared.common.model.filters.Filters
import com.teldevo.shared.common.search.SearchFeedSection
import com.teldevo.shared.common.search.SearchItemFeedLegacy
import com.teldevo.shared.common.search.SearchService
import com.teldevo.shared.common.tracking.TrackingScreen
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import reviews.OfferRatings
import reviews.OfferResultCache
import reviews.ReviewUtils
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

/**
 * Most dependencies are only forwarded to OfferDetailsScreen; search and searchFeed are kept as
 * properties, and the resolver and price state factory are used only to build
 * detailsAdapterController.
 */
@TrackScreen(TrackingScreen.DETAILS)
class DetailsListViewModel(
    activity: AppCompatActivity,
    tracker: Tracker,
    localConfig: LocalConfig,
    remoteConfig: RemoteConfig,
    performance: Performance,
    mainApi: MainApi,
    environmentSettings: EnvironmentSettings,
    appDateFormatters: AppDateFormatters,
    private val search: SearchService,
    wishList: WishList,
    userSession: UserSession,
    offerSearch: OfferSearch,
    offerSharing: ShareLinkManager,
    offerPriceFeedCollection: PriceFeedCollection,
    private val searchFeed: SearchItemFeedLegacy,
    ordersFeed: OrdersFeed,
    offerRatings: OfferRatings,
    ratingSize: Int,
    bookingWebService: BookingWebService,
    unitsFeed: UnitsFeed,
    detailsLabelProvider: CancellationTitleHolder,
    cancellationDetailsVisibilityResolver: CancellationDetailsVisibilityResolver,
    wishListActionManager: WishListActionManager,
    wishlistTracker: WishlistTracker,
    openDetailsRouteFactory: OpenDetailsRouteFactory,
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
    reviewUtils : ReviewUtils,
    clickOutUriGenerator: ClickOutUriGenerator,
    openContactFormRouteFactory: OpenContactFormRouteFactory,
) : OfferDetailsScreen(
    activity,
    tracker,
    localConfig,
    remoteConfig,
    performance,
    mainApi,
    environmentSettings,
    appDateFormatters,
    wishList,
    userSession,
    offerSearch,
    offerSharing,
    offerPriceFeedCollection,
    ordersFeed,
    offerRatings,
    ratingSize,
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
    rewardsStateManager = rewardsStateManager,
    environmentProvider = environmentProvider,
    openDescriptionRouteFactory = openDescriptionRouteFactory,
    coroutineScope = coroutineScope,
    abTestsManager = abTestsManager,
    aiSummariesTracker = aiSummariesTracker,
    salesArgumentUpdateHandler = salesArgumentUpdateHandler,
    ioCoroutineDispatcher = ioCoroutineDispatcher,
    openReviewsRouteFactory = openReviewsRouteFactory,
    reviewsManager = reviewsManager,
    reviewUtils = reviewUtils,
    appBuildInfo = appBuildInfo,
    clickOutUriGenerator = clickOutUriGenerator,
    openContactFormRouteFactory = openContactFormRouteFactory
) {

    // Built with this screen and the REGULAR page type; getDetailsStore hands out this same
    // instance.
    private val detailsAdapterController: DetailsAdapterController =
        DetailsAdapterController(
            this,
            DetailsPageType.WishListPageType.REGULAR,
            cancellationDetailsVisibilityResolver,
            compositionPriceStateFactory,
            remoteConfig = remoteConfig
        )

    // Computed once, on the first getWishListTitle call; if priceDetailsState is still null then,
    // the cached value stays null for the life of this object.
    private val wishListTitle: Lazy<String?> = lazy {
        val result = priceDetailsState.get()
        result?.descriptor?.filterDetails?.location?.activeLabel
    }
    // Holds the search.results subscription, so that the next loadDetails call can dispose it
    // before subscribing again.
    private var disposable: Disposable? = null

    // Alternative-search items pass through unchanged, offers are wrapped with the search
    // analytics data, and every other type is dropped; for example [offer, banner, alternative]
    // becomes [DetailsItem, alternative].
    private fun toDetailsItems(items: List<FeedItem>): List<FeedItem> {
        val offerItems = mutableListOf<FeedItem>()
        items.forEach { item ->
            if (item.type.isAlternativeSearch()) {
                offerItems.add(item)
            }
            if (item.type.isOffer()) {
                // The cast assumes that an item typed as an offer is an OfferItem; any other class
                // would throw here.
                offerItems.add(DetailsItem(item as OfferItem, search.analyticsData))
            }
        }
        return offerItems
    }

    private fun handleError(error: Throwable) {
        // A cancelled request is not an error to show, so the loading flag and the message are
        // left as they are.
        if (error is CancellationException) return
        loading.set(false)
        errorMessage.set(ErrorLocalizer.localize(context, error))
        // Reads back the localized message just set and logs it only when it is non-null.
        errorMessage.get()?.let { localized ->
            logException(localized, AppErrorCategory.generic())
        }
    }

    private fun handleSection(section: SearchFeedSection) {
        // Only the first section is applied; any later section is ignored while priceDetailsState
        // is set.
        if (priceDetailsState.get() == null) {
            priceDetailsState.set(section)
            contactState.set(section.descriptor.titleLabel)
            val totalOffersCount = section.descriptor.totalOffersCount
            // With no count, galleryState keeps its previous value; otherwise a count of 45 shows
            // its own label, 0 clears it and 12 shows the less-than text.
            if (totalOffersCount != null) {
                // Small non-zero counts are shown as a generic "less than" label
                if (totalOffersCount.value >= 30) {
                    galleryState.set(totalOffersCount.label)
                } else if (totalOffersCount.value == 0) {
                    galleryState.set(null)
                } else {
                    galleryState.set(context.resources.getString(StringResources.app_list_less_then))
                }
            }
        }

    }

    override fun createFeedSource(): Observable<List<FeedItem>> {
        // throttleLast emits only the newest list in each 500 ms window on the computation
        // scheduler, so three updates within one window give a single mapped list.
        return searchFeed.results
            .throttleLast(500, TimeUnit.MILLISECONDS, Schedulers.computation())
            .map { items -> toDetailsItems(items) }
    }

    override fun getDetailsStore(): DetailsAdapterController = detailsAdapterController

    override fun getFilters(): Filters? {
        return priceDetailsState.get()?.descriptor?.filterDetails
    }

    override fun getWishListTitle(): String? {
        return wishListTitle.value
    }

    override fun isOfferAvailable(): Boolean {
        // True only when the section carries filter details that report bounds; before any section
        // arrives this is false.
        val filters = priceDetailsState.get()?.descriptor?.filterDetails;
        return if (filters != null) {
            filters.hasBounds()
        } else {
            false
        }
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        // The base state is restored first, and then loadDetails subscribes.
        super.restoreState(savedInstanceState)

        loadDetails()
        // Sets an early title from the active search filters; handleSection may later replace it
        // with the section's title label.
        search.filters?.location?.activeLabel?.let { activeLabel ->
            contactState.set(activeLabel)
        }

        // Errors are moved to the main thread because handleError writes UI state; a failure of
        // the errors stream itself goes to FeedErrorLogger.
        searchFeed.errors
            .compose(untilDestroy())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ e -> handleError(e) }, FeedErrorLogger)
    }

    override fun loadDetails() {
        super.loadDetails()

        // Disposing the previous subscription keeps repeated calls from stacking several handlers
        // on search.results.
        disposable?.let { disposable ->
            if (disposable.isDisposed.not()) {
                disposable.dispose()
            }
        }

        // The filter runs before the mapper so that taking sections[0] never meets an empty list;
        // the fourth callback stores the new subscription in disposable.
        search.results
            .filter(NonEmptyResultsPredicate)
            .map(FirstSectionMapper)
            .compose(untilDestroy())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result -> handleSection(result) }, SearchErrorLogger,
                {},
                { disposable -> this.disposable = disposable})
    }
}
