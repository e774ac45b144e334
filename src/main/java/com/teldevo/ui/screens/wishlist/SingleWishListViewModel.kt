package com.teldevo.ui.screens.wishlist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import actions.ShareAction
import app.errors.logging.ErrorLocalizer
import app.errors.logging.logException
import app.evtato.EvtaToStore
import app.resources.StringResources
import app.tracking.TrackScreen
import app.wishlist.WishListService
import com.teldevo.R
import com.teldevo.data.user.ViewedOffersHistory
import com.teldevo.data.user.WishList
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.SearchOrigin
import com.teldevo.shared.common.model.WishListResult
import com.teldevo.shared.common.model.feed.OfferItem
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.model.offers.OfferPriceInfo
import com.teldevo.shared.common.search.KeyFilters
import com.teldevo.shared.common.search.KeyFiltersUpdater
import com.teldevo.shared.common.search.OfferPriceFeedCollection
import com.teldevo.shared.common.search.SearchParams
import com.teldevo.shared.common.search.SearchParamsBuilder
import com.teldevo.shared.common.tracking.TrackingScreen
import com.teldevo.ui.screens.search.BaseSearchViewModel
import com.teldevo.ui.screens.search.SelectionProvider
import comparison.ComparisonContract
import comparison.ComparisonRoute
import eventparams.OfferImpressionParams
import feed.FeedItem
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.CancellationException
import livedata.LiveEvent
import livedata.asReadOnly
import routes.FiltersResultRoute
import routes.GuestsResultRouteFactory
import routes.OpenCalendarForResultRouteFactory
import routes.OpenDetailsRouteFactory
import routes.OpenGuestsForResultRouteFactory
import settings.AppDateFormatters
import share.ShareLinkManager
import tracking.Tracker
import uisupport.ActionPublisher
import uisupport.MessagePublisher

/**
 * The offers of the selected wish list, with the dates and guests they are priced for, the
 * offers picked for comparison and the actions on the list itself (share, rename, clear, delete).
 * Messages and actions that need the screen go out through [messagePublisher] and
 * [actionPublisher].
 */
@TrackScreen(TrackingScreen.WISHLIST)
class SingleWishListViewModel(
    tracker: Tracker,
    private val wishListService: WishListService,
    private val wishList: WishList,
    private val viewedOffersHistory: ViewedOffersHistory,
    private val messagePublisher: MessagePublisher,
    private val offerSharingHelper: ShareLinkManager,
    private val actionPublisher: ActionPublisher,
    private val selectionProvider: SelectionProvider,
    private val offerPriceFeedCollection: OfferPriceFeedCollection,
    private val openDetailsRouteFactory: OpenDetailsRouteFactory,
    private val mediaPositionLocator: EvtaToStore,
    appDateFormatters: AppDateFormatters,
    private val openGuestsForResultRouteFactory: OpenGuestsForResultRouteFactory,
    private val openCalendarForResultRouteFactory: OpenCalendarForResultRouteFactory,
) : BaseSearchViewModel(tracker, appDateFormatters) {

    private val feedItems = ObservableField<List<FeedItem>>()

    /** The shown list's name, the screen's title. */
    @JvmField
    val title = ObservableField<String>()
    private val loading = ObservableBoolean()
    private val keyFiltersUpdater = KeyFiltersUpdater(appDateFormatters)
    private val comparisonCount = MutableLiveData(0)
    private val comparisonLimitEvent = LiveEvent<Int>()
    private val visibility = BehaviorSubject.createDefault(false)

    /** The stream feeding [feedItems]; replaced on every reload. */
    private var itemsSubscription: Disposable? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        keyFiltersUpdater.update(wishListService.searchParams)
        title.set(wishList.getSelectedWishList()?.name)

        // The error stream is subscribed before the first load, so load errors are not missed.
        wishList.observeErrors()
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showError(it) }, { it.logException(AppErrorCategory.wishList) })

        selectionProvider.observeSelectedItems()
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ comparisonCount.value = it.size }, { reportError(it) })

        reloadItems()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        visibility.onNext(visible)
    }

    fun trackingScreen(): TrackingScreen = trackingScreen

    /** Whether the page is shown, then each change. */
    fun observeVisibility(): Observable<Boolean> = visibility

    /** The rows to show; null until the list was loaded once. */
    fun feedItems(): ObservableField<List<FeedItem>> = feedItems

    /** True while the list is loaded again. */
    fun isLoading(): ObservableBoolean = loading

    /** The dates and guests the offers are priced for. */
    fun filters(): LiveData<KeyFilters> = keyFiltersUpdater.keyFilters

    /** How many offers are picked for comparison. */
    fun comparisonCount(): LiveData<Int> = comparisonCount

    /** The comparison limit, each time a pick was refused for reaching it. */
    fun comparisonEvents(): LiveData<Int> = comparisonLimitEvent.asReadOnly()

    /**
     * Loads the wish lists again and then shows the selected one's offers, marked with the
     * comparison picks. Loading ends with the first list shown or with an error.
     */
    fun reloadItems() {
        loading.set(true)
        itemsSubscription?.dispose()
        itemsSubscription = wishList.refresh()
            .flatMapObservable {
                Observable.combineLatest(
                    wishList.observeWishLists(),
                    selectionProvider.observeSelectedItems(),
                    BiFunction<List<WishListResult>, List<SearchFeedIndex>, List<FeedItem>> { _, selected ->
                        toFeedItems(wishList.getSelectedWishList(), selected)
                    }
                )
            }
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showItems(it) }, { showError(it) })
    }

    /** Pull to refresh: loads the list again and stops the refresh indicator when it is shown. */
    fun forceRefresh() {
        track("wishlist", "single_wishlist", "refresh")
        reloadItems()
    }

    // The offer cards

    override fun onOfferClick(offerItem: OfferItem) {
        viewedOffersHistory.add(offerItem.offer)
        val args = OpenDetailsRouteFactory.Args(
            offerItem.searchFeedIndex,
            OpenDetailsRouteFactory.Type.WISHLIST,
            TRACKING_SOURCE,
            returnLocationParams = currentWishListId(),
            groupSize = mediaPositionLocator.valueFor(offerItem.offerId),
        )
        openRoute(openDetailsRouteFactory.create(args))
    }

    override fun onOfferShare(offerItem: OfferItem, currentPage: Int) {
        val wishListId = currentWishListId() ?: return
        track("share", "share_offer_chooser", params = OfferImpressionParams.of(offerItem.offer, currentPage))
        actionPublisher.publish { context, _ ->
            offerSharingHelper.shareWishListOffer(context, offerItem.offer, wishListId)
                .subscribe({ }, { it.logException(AppErrorCategory.wishList) })
        }
    }

    override fun onImageSwipe(item: OfferItem, imageNumber: Int) {
        track("gallery", "image_swipe", params = OfferImpressionParams.of(item.offer, imageNumber))
    }

    override fun onCompareToggle(offerItem: OfferItem, add: Boolean) {
        track("wishlist", "single_wishlist", if (add) "compare_add" else "compare_remove")
        val selected = selectionProvider.selectedItems()
        // Picking is refused once the limit is reached; removing a pick never is.
        if (add && selected.size >= COMPARISON_LIMIT) {
            comparisonLimitEvent.value = COMPARISON_LIMIT
            return
        }
        selectionProvider.update(if (add) selected + offerItem.searchFeedIndex else selected - offerItem.searchFeedIndex)
    }

    /** On a wish list every offer is saved, so the toggle takes the offer off this list. */
    override fun onWishListToggle(defaultWishListTitle: String, offerItem: OfferItem, currentPage: Int) {
        val wishListId = currentWishListId() ?: return
        val removal = wishList.removeOfferFromSingleWishList(offerItem.offer, wishListId) ?: return
        removal.observeOn(AndroidSchedulers.mainThread())
            .compose(bindCompletable())
            .subscribe({
                track("wishlist", "single_wishlist", "remove", "offer", OfferImpressionParams.of(offerItem.offer, currentPage))
                // A removed offer also leaves the comparison.
                selectionProvider.update(selectionProvider.selectedItems() - offerItem.searchFeedIndex)
                reloadItems()
            }, { showError(it) })
    }

    override fun observeOfferPrice(offerId: String): Observable<OfferPriceInfo> =
        offerPriceFeedCollection.observeOfferPrice(offerId)

    override fun hasFlexibleDates(): Boolean = wishListService.searchParams?.read()?.hasFlexibleDates() ?: false

    // The pills

    /** Opens the map of the list's offers, starting at the offer at [firstVisibleIndex]. */
    fun onMapClicked(firstVisibleIndex: Int) {
        track("wishlist", "single_wishlist", "navigate", "map")
        actionPublisher.publish { context, _ ->
            val intent = Intent().setClassName(context.packageName, WISHLIST_MAP_ACTIVITY)
                .putExtra(EXTRA_OFFER_POSITION, firstVisibleIndex)
            // The map is left closed on a build that does not ship it.
            if (intent.resolveActivity(context.packageManager) != null) {
                (context as? Activity)?.startActivityForResult(intent, REQUEST_MAP)
            }
        }
    }

    fun onDatesClicked() {
        val searchParams = wishListService.searchParams ?: return
        track("wishlist", "filters", "dates")
        val args = OpenCalendarForResultRouteFactory.Args(searchParams, OpenCalendarForResultRouteFactory.Source.WISHLIST)
        openRoute(openCalendarForResultRouteFactory.create(args))
    }

    fun onGuestsClicked() {
        val searchParams = wishListService.searchParams ?: return
        track("wishlist", "filters", "guests")
        val args = OpenGuestsForResultRouteFactory.Args(
            searchParams,
            null,
            SearchOrigin.UNKNOWN,
            FiltersResultRoute.Origin.WISHLIST,
        )
        openRoute(openGuestsForResultRouteFactory.create(args))
    }

    fun onCompareClicked() {
        val wishListId = currentWishListId() ?: return
        track("wishlist", "single_wishlist", "navigate", "comparison")
        val args = ComparisonRoute.Args(ComparisonContract.Origin.WISHLIST, selectionProvider.selectedItems(), wishListId)
        openRoute(ComparisonRoute(args))
    }

    // Results of the screens this one opened

    /** The calendar picked new dates: [searchParams] is the list's search with those dates. */
    fun onCalendarResult(searchParams: SearchParams) {
        applySearchParams(searchParams)
    }

    fun onGuestsResult(result: GuestsResultRouteFactory.Result) {
        applySearchParams(result.searchParams)
    }

    /**
     * Another screen changed the wish lists; [wishListId], when given, is the list to show from
     * now on.
     */
    fun onWishListResult(wishListId: String?) {
        if (wishListId != null && wishListId != currentWishListId()) {
            wishList.setSelectedWishListId(wishListId)
            wishListService.searchParams = SearchParamsBuilder.forWishlist(wishListId)
            keyFiltersUpdater.update(wishListService.searchParams)
        }
        reloadItems()
    }

    /** The details of an offer closed; the offer may have been taken off the list there. */
    fun onOfferResult(extras: Bundle?) {
        reloadItems()
    }

    // The menu

    fun shareWishList() {
        val wishListId = currentWishListId() ?: return
        track("share", "share_wishlist_chooser")
        openRoute(ShareAction(offerSharingHelper, wishListId))
    }

    /** Asks for a new title and renames the list with it. */
    fun renameWishList() {
        val selected = wishList.getSelectedWishList() ?: return
        actionPublisher.publish { context, _ ->
            val input = EditText(context).apply {
                setText(selected.name)
                setSelection(text.length)
            }
            AlertDialog.Builder(context)
                .setTitle(StringResources.app_wishlist_rename_action)
                .setView(input)
                .setPositiveButton(StringResources.app_wishlist_rename_action) { _, _ ->
                    val title = input.text.toString().trim()
                    if (title.isNotEmpty()) {
                        rename(selected.wishListId, title)
                    }
                }
                .setNegativeButton(StringResources.app_wishlist_delete_dialog_cancel, null)
                .show()
        }
    }

    /** Takes every offer off the list; the list itself stays. */
    fun clearWishList() {
        val selected = wishList.getSelectedWishList() ?: return
        track("wishlist", "single_wishlist", "clear")
        val removals = selected.offers.mapNotNull { wishList.removeOfferFromSingleWishList(it, selected.wishListId) }
        Completable.merge(removals)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindCompletable())
            .subscribe({
                selectionProvider.update(emptyList())
                reloadItems()
            }, { showError(it) })
    }

    /** Deletes the list and goes back to the catalogue of wish lists. */
    fun deleteWishList() {
        val wishListId = currentWishListId() ?: return
        track("wishlist", "single_wishlist", "delete")
        val deletion = wishList.deleteWishList(wishListId) ?: return
        deletion.observeOn(AndroidSchedulers.mainThread())
            .compose(bindCompletable())
            .subscribe({
                selectionProvider.update(emptyList())
                // Back leaves the single list; the tab drops the selection on the way.
                actionPublisher.publish { context, _ ->
                    @Suppress("DEPRECATION")
                    (context as? Activity)?.onBackPressed()
                }
            }, { showError(it) })
    }

    // helpers

    private fun track(
        category: String,
        action: String,
        label: String? = null,
        property: String? = null,
        params: Map<String, Any?> = emptyMap(),
    ) {
        val builder = tracker.structured(trackingScreen).categoryAndAction(category, action, label, property)
        builder.parameters.putAll(params)
        builder.track()
    }

    private fun currentWishListId(): String? = wishList.getSelectedWishList()?.wishListId

    private fun rename(wishListId: String, title: String) {
        track("wishlist", "single_wishlist", "rename")
        (wishList.renameWishList(wishListId, title)?.ignoreElement() ?: Completable.complete())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindCompletable())
            .subscribe({ reloadItems() }, { showError(it) })
    }

    /** New dates or guests: the offers are priced again for [searchParams]. */
    private fun applySearchParams(searchParams: SearchParams) {
        wishListService.searchParams = searchParams
        keyFiltersUpdater.update(searchParams)
        reloadItems()
    }

    private fun toFeedItems(selected: WishListResult?, compared: List<SearchFeedIndex>): List<FeedItem> {
        selected ?: return emptyList()
        val searchParams = wishListService.searchParams
        return selected.offers.map { offer ->
            // A wish list's offers are indexed as the wish list feed of a comparison indexes them (no section).
            val index = SearchFeedIndex("", offer.id)
            OfferItem(
                offer,
                true,
                searchParams,
                index,
                isCompared = index in compared,
                isAddedToWishlist = true,
            )
        }
    }

    private fun showItems(items: List<FeedItem>) {
        loading.set(false)
        title.set(wishList.getSelectedWishList()?.name)
        stopRefreshIndicator()
        feedItems.set(items)
    }

    private fun showError(error: Throwable) {
        loading.set(false)
        stopRefreshIndicator()
        // Cancellations are dropped, with no logging and no message on screen.
        if (error is CancellationException) return
        error.logException(AppErrorCategory.wishList)
        messagePublisher.publish { context, _ ->
            val localized = ErrorLocalizer.localize(context, error)
            Toast.makeText(context, localized.localizedMessage, Toast.LENGTH_SHORT).show()
        }
    }

    private fun stopRefreshIndicator() {
        actionPublisher.publish { _, root ->
            root.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.isRefreshing = false
        }
    }

    private fun bindCompletable() = bindToLifecycle<Any>()

    /** What the page keeps of its tracking: the events sent once ([WishListTracker]). */
    data class ViewModelState(val trackedEvents: Set<String> = emptySet()) {
        fun withTrackedEvents(trackedEvents: Set<String>): ViewModelState = copy(trackedEvents = trackedEvents)
    }

    private companion object {
        const val TRACKING_SOURCE = "wishlist"
        const val COMPARISON_LIMIT = 6

        /** The map of the list's offers; it sends the offer position it closed on back. */
        const val WISHLIST_MAP_ACTIVITY = "com.teldevo.ui.screens.wishlistmap.WishListMapActivity"
        const val EXTRA_OFFER_POSITION = "current_offer_position"
        const val REQUEST_MAP = 109
    }
}
