/*
 * Runs the offer details screen for the selected wish list's offers, taking its feed from
 * WishList.observeOffers instead of a search. Each emitted offer list becomes DetailsItem entries
 * marked as wish-listed, and a copy is kept in items so error handling knows whether anything is
 * on screen. restoreState subscribes to wish list errors for the screen's lifetime, then loads
 * details and sets the title, and loadDetails refreshes the title on every later load. Removing an
 * offer with the heart sends tracking events and stores the item for undo tracking, and a diff
 * that leaves no items closes the screen.
 */
package com.teldevo.ui.screens.details

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import ai.AiSummariesTracker
import api.MainApi
import app.booking.orders.OrdersFeed
import app.checkout3.CancellationTitleHolder
import app.checkout3.ClickOutRouter
import app.checkout3.ClickOutTracker
import app.checkout3.DetailsAdapterController
import app.checkout3.SalesArgumentsFlowFactory
import clickout.ClickOutUriGenerator
import offerprice.PriceStateFactory
import kotlinx.coroutines.CoroutineScope
import dispatchers.IoCoroutineDispatcher
import items.DetailsItem
import feed.FeedItem
import app.effects.CloseEffect
import app.errors.logging.ErrorLocalizer
import app.errors.logging.logException
import app.injection.EnvironmentProvider
import app.injection.LocalConfig
import app.injection.SessionCallback
import app.injection.UserSession
import routes.OpenContactFormRouteFactory
import routes.OpenDescriptionRouteFactory
import routes.OpenDetailsMapRouteFactory
import routes.OpenDetailsRouteFactory
import routes.OpenJmGuestsRouteFactory
import routes.OpenReviewsRouteFactory
import app.offerprice.PriceFeedCollection
import app.performance.Performance
import app.remote.BookingWebService
import remoteconfig.RemoteConfig
import app.resources.StringResources
import app.rewards.RewardsStateManager
import app.search.OfferSearch
import app.build.AppBuildInfo
import settings.AppDateFormatters
import environment.EnvironmentSettings
import share.ShareLinkManager
import app.tracking.TrackScreen
import tracking.Tracker
import tracking.forScreen
import app.ui.recycler.CancellationDetailsVisibilityResolver
import app.ui.recycler.DetailsPageType
import app.location.UnitsFeed
import wishlist.DiffResult
import wishlist.WishListActionManager
import wishlist.WishlistTracker
import app.wishlist.WishListService
import com.teldevo.data.user.ViewedOffersHistory
import com.teldevo.data.user.WishList
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.feed.OfferItem
import com.teldevo.shared.common.model.filters.Filters
import com.teldevo.shared.common.tracking.TrackingScreen
import com.teldevo.ui.views.buttons.HeartToggleButton
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.CancellationException
import reviews.OfferRatings
import reviews.OfferResultCache
import reviews.ReviewUtils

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

    // Built with the WISHLIST page type and handed to the base class through getDetailsStore, so
    // the adapter renders these pages in wish list mode.
    private val wishListController = DetailsAdapterController(
        this,
        DetailsPageType.WishListPageType.WISHLIST,
        cancellationDetailsVisibilityResolver,
        compositionPriceStateFactory,
        remoteConfig = remoteConfig
    )
    // The last list emitted by the feed. It is read only by handleError's emptiness check.
    private val items = mutableListOf<Any>()
    // Kept as a property so the feed mapping can read the service's current searchParams on each
    // emission.
    private val wishListService = wishListService

    override fun getDetailsStore() = wishListController
    private var currentFilters: Filters? = null

    // The wish list's offers, each a page; items are cached as a side effect before mapping, so
    // handleError sees the last emitted list.
    override fun createFeedSource(): Observable<List<FeedItem>> {
        // Each offer gets the service's search params, a SearchFeedIndex built from its own id,
        // and isAddedToWishlist = true, because every offer here comes from the wish list.
        return wishList.observeOffers()
            .map { offers ->
                offers.map { DetailsItem(OfferItem(it, true, wishListService.searchParams, com.teldevo.shared.common.model.feed.SearchFeedIndex(it.id), isAddedToWishlist = true)) }
            }
            .doOnNext { items ->
                this.items.clear()
                this.items.addAll(items)
            }
            .map { it as List<FeedItem> }
    }

    override fun getFilters(): Filters? = currentFilters

    // Reports false for every offer on this screen. What that changes is decided by
    // OfferDetailsScreen.
    override fun isOfferAvailable() = false

    override fun toggleWishList(
        defaultWishListTitle: String,
        view: HeartToggleButton,
        model: DetailsItem?,
        rootView: View
    ) {
        // A null model returns before any tracking, so lastRemoved keeps its previous value.
        model ?: return

        // Both events share the current position, so they can be matched to the same offer
        // impression.
        tracker.forScreen(trackingScreen)
            .withAction("wishlist", "single_wishlist", "remove")
            .withOfferId(model.offerId)
            .send()
        tracker.forScreen(trackingScreen)
            .event("wishlist", "wishlist_remove")
            .withOfferId(model.offerId)
            .send()
        // Stored so a later trackUndoRemove can attach this offer id. Each new removal overwrites
        // the previous one.
        lastRemoved = model
        super.toggleWishList(defaultWishListTitle, view, model, rootView)
    }

    /** The offer last taken off the list here, for the undo's tracking. */
    private var lastRemoved: DetailsItem? = null

    public override fun restoreState(state: Bundle?) {
        // Base state is restored first, so the error stream and the load below run against the
        // restored screen.
        super.restoreState(state)

        // untilDestroy ends the subscription together with the screen. Errors are moved to the
        // main thread because handleError writes UI-bound fields. A failure of the error stream
        // itself is only logged under the details category.
        wishList.observeErrors()
            .compose(untilDestroy())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::handleError) { it.logException(AppErrorCategory.details) }

        // This goes through the override below, which runs the base load and then updateTitle.
        loadDetails()

        updateTitle()
    }

    override fun loadDetails() {
        super.loadDetails()
        // The title is refreshed after every load, so the label follows whichever wish list is
        // selected at that moment.
        updateTitle()
    }

    override fun onDiffResult(diffUtilResult: DiffResult) {
        // The base diff handling runs before the emptiness check, so the final update is applied
        // before CloseEffect is sent.
        super.onDiffResult(diffUtilResult)

        // Close the screen once the wish list has become empty
        if (diffUtilResult.newItems().isEmpty()) {
            navigate(CloseEffect())
        }
    }

    // Both events carry the id of the last removed item. The id is null if nothing was removed
    // through toggleWishList or the undo was already tracked.
    fun trackUndoRemove() {
        tracker.forScreen(trackingScreen)
            .withAction("wishlist", "single_wishlist", "undo")
            .withOfferId(lastRemoved?.offerId)
            .send()
        tracker.forScreen(trackingScreen)
            .event("wishlist", "wishlist_undo_remove")
            .withOfferId(lastRemoved?.offerId)
            .send()
        // Cleared so a repeated undo call does not report the same offer again.
        lastRemoved = null
    }

    private fun handleError(e: Throwable) {
        // This is java.util.concurrent.CancellationException. It leaves the loading flag and the
        // error message untouched.
        if (e is CancellationException) {
            return
        }
        // Any other error stops the loading indicator, whether or not offers are shown.
        loading.set(false)
        // The message and the log entry appear only when nothing is displayed. For example, if the
        // last emission held 3 offers, an error only clears loading and the pages stay.
        if (items.isEmpty()) {
            this.errorMessage.set(ErrorLocalizer.localize(context, e))
            e.logException(AppErrorCategory.details)
        }
    }


    private fun updateTitle() {
        // The fallback tab bar title is used when no wish list is selected or the selected one has
        // no name.
        val label = wishList.getSelectedWishList()?.name
            ?: context.getString(StringResources.app_tab_bar_wishlist_title)
        // The label is written into contactState, which this screen uses as its title holder.
        contactState.set(label)
    }
}
