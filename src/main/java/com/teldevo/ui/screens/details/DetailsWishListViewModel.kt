package com.teldevo.ui.screens.details

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ai.AiSummariesTracker
import api.MainApi
import app.booking.orders.OrdersFeed
import app.checkout3.CancellationTitleHolder
import app.checkout3.ClickOutRouter
import app.checkout3.ClickOutTracker
import app.checkout3.DetailsAdapterController
import app.checkout3.SalesArgumentsFlowFactory
import app.checkout3.SearchFeedMapper
import app.clickout.ClickOutUriGenerator
import offerprice.PriceStateFactory
import kotlinx.coroutines.CoroutineScope
import dispatchers.IoCoroutineDispatcher
import items.DetailsItem
import app.effects.CloseEffect
import app.errors.logging.ErrorLocalizer
import app.errors.logging.logException
import app.injection.EnvironmentProvider
import app.injection.LocalConfig
import app.injection.SessionCallback
import app.injection.UserSession
import app.navigation.OpenContactFormRouteFactory
import app.navigation.OpenDescriptionRouteFactory
import app.navigation.OpenDetailsMapRouteFactory
import app.navigation.OpenDetailsRouteFactory
import app.navigation.OpenJmGuestsRouteFactory
import app.navigation.OpenReviewsRouteFactory
import app.offerprice.PriceFeedCollection
import app.performance.Performance
import app.remote.BookingWebService
import remoteconfig.RemoteConfig
import app.resources.R
import app.rewards.RewardsStateManager
import app.search.OfferSearch
import app.build.AppBuildInfo
import settings.AppDateFormatters
import environment.EnvironmentSettings
import share.ShareLinkManager
import app.tracking.TrackScreen
import tracking.Tracker
import app.tracking.params.OfferImpressionParams
import app.ui.recycler.CancellationDetailsVisibilityResolver
import app.ui.recycler.DetailsPage
import app.units.UnitsFeed
import app.wishlist.WishListManager
import app.wishlist.actions.DiffResult
import app.wishlist.actions.WishListActionManager
import app.wishlist.actions.WishlistTracker
import app.wishlist.WishListService
import com.teldevo.data.user.ViewedOffersHistory
import com.teldevo.data.user.WishList
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.filters.Filters
import com.teldevo.shared.common.tracking.TrackingScreen
import com.teldevo.ui.views.buttons.HeartToggleButton
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.CancellationException
import reviews.OfferRatings
import reviews.OfferResultCache
import reviews.ReviewUtils
import search.feed3.ItemsFeedResult

/**
 * Details screen for offers in the wish list. Its feed comes from the wish list service, the offer
 * is never shown as available, and the screen closes once the list becomes empty.
 */
@TrackScreen(TrackingScreen.WISHLIST_DETAILS)
internal class DetailsWishListViewModel(
    activity: AppCompatActivity,
    tracker: Tracker,
    localConfig: LocalConfig,
    remoteConfig: RemoteConfig,
    performance: Performance,
    mainApi: MainApi,
    environmentSettings: EnvironmentSettings,
    appDateFormatters: AppDateFormatters,
    wishList: WishList,
    wishListService: WishListService,
    session: UserSession,
    offerSearch: OfferSearch,
    offerSharing: ShareLinkManager,
    priceFeedCollection: PriceFeedCollection,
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
    reviewUtils: ReviewUtils,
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
    session,
    offerSearch,
    offerSharing,
    priceFeedCollection,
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
    openContactFormRouteFactory,
) {

    private val wishListController = DetailsAdapterController(
        this,
        DetailsPage.DetailsPageType.WISHLIST,
        cancellationDetailsVisibilityResolver,
        compositionPriceStateFactory,
        remoteConfig = remoteConfig
    )
    // Holds the latest feed snapshot. handleError uses it to decide whether an error replaces the
    // content or is only logged.
    private val items = mutableListOf<Any>()
    private val wishListService = wishListService
    private val wishListFeed = app.checkout3.SearchFeedMapper(wishListService)

    override fun getDetailsStore() = wishListController
    private var currentFilters: Filters? = null

    // Items and filters are cached as a side effect before mapping, so getFilters and handleError
    // see the last emitted result.
    override fun createFeedSource(): Observable<List<Any>> {
        return wishListFeed.observeResults()
            .doOnNext { (items, filters): ItemsFeedResult ->
                this.items.clear()
                this.items.addAll(items)
                currentFilters = filters
            }.map { obj: ItemsFeedResult -> obj.items }
    }

    override fun getFilters(): Filters? = currentFilters

    // Always false on this screen, whatever the offer's state.
    override fun isOfferAvailable() = false

    override fun toggleWishList(
        defaultWishListTitle: String,
        view: HeartToggleButton,
        model: DetailsItem?,
        rootView: View
    ) {
        // Without a model there is no offer id to report, so nothing is tracked or changed.
        model ?: return

        // Add tracking event
        tracker.interactionEvent(trackingScreen)
            .interaction(
                "wishlist",
                "single_wishlist",
                type = "remove",
                target = "offer"
            )
            .withOfferId(model.offerId())
            .withParams(OfferImpressionParams.defaultParamsBuilder.create(model.offer(), currentPosition))
            .withAnalytics(wishList.currentResult()?.analytics)
            .send()

        // Both events share the current position and analytics, so they can be matched to the same
        // offer impression.
        tracker.screenEvent(trackingScreen)
            .event(
                "wishlist",
                "wishlist_remove"
            )
            .withParams(OfferImpressionParams.defaultParamsBuilder.create(model.offer(), currentPosition))
            .withOfferId(model.offerId())
            .withAnalytics(wishList.currentResult()?.analytics)
            .send()
        val offerItem = model.offerItem()
        // Emits true only for RESUME stages and false for all others.
        val resumeEvents = lifecycleObservable
            .map(ResumeMatcher)
        WishListManager.addToWishList(
            offerItem, resumeEvents, wishListService, wishList
        )
    }


    public override fun restoreState(state: Bundle?) {
        super.restoreState(state)

        // Change and service error streams both feed handleError. It runs on the main thread
        // because it writes UI state, and the subscription ends on destroy. Errors raised by the
        // stream itself are only logged.
        Observable.merge<Throwable>(wishList.observeChanges(), wishListService.errors)
            .compose(untilDestroy())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::handleError, ErrorLogger)

        // The title is set here too, after the base state has been restored.
        loadDetails()

        updateTitle()
    }

    override fun loadDetails() {
        super.loadDetails()
        updateTitle()
    }

    override fun onDiffResult(diffUtilResult: DiffResult) {
        super.onDiffResult(diffUtilResult)

        // Close the screen once the wish list has become empty
        if (diffUtilResult.newItems().isEmpty()) {
            // An empty wish list leaves nothing to page through, so the screen closes.
            navigate(CloseEffect())
        }
    }

    fun trackUndoRemove() {
        // Read once so both events report the same position.
        val pos = currentPosition
        tracker.interactionEvent(trackingScreen)
            .interaction(
                "wishlist",
                "single_wishlist",
                type = "undo",
                target = "remove_offer"
            )
            .withParams(OfferImpressionParams.defaultParamsBuilder.create(WishListManager.getCurrentOffer(), pos))
            .withAnalytics(wishList.currentResult()?.analytics)
            .send()

        tracker.screenEvent(trackingScreen)
            .event(
                "wishlist",
                "wishlist_undo_remove"
            )
            .withParams(OfferImpressionParams.defaultParamsBuilder.create(WishListManager.getCurrentOffer(), pos))
            .withAnalytics(wishList.currentResult()?.analytics)
            .send()

        // Must run after both events, since each of them reads the current offer from
        // WishListManager.
        WishListManager.reset()
    }

    private fun handleError(e: Throwable) {
        // Cancellation is not a failure: the loading flag and error message stay unchanged.
        if (e is CancellationException) {
            return
        }
        loading.set(false)
        // With items on screen, the error only stops the spinner and the existing content stays.
        // The message and log entry appear only when there is nothing to show.
        if (items.isEmpty()) {
            this.errorMessage.set(ErrorLocalizer.localize(context, e))
            errorMessage.get()?.logException(AppErrorCategory.HANDLED)
        }
    }


    // Uses the current result's label, or the generic wish list title when no result has loaded
    // yet.
    private fun updateTitle() {
        val label = if (wishList.currentResult() != null) {
            wishList.currentResult()!!.label
        } else {
            context.getString(R.string.app_tab_bar_wishlist_title)
        }
        contactState.set(label)
    }
}
