/*
 * Drives a map screen that lists wish-list offers. It loads them through WishListDataSource, fills
 * the inherited offer providers and exposes loading and error state for data binding. After
 * restoreState, results appear only once requestRefresh has fired and the data source has produced
 * a result, while onLoadClicked starts a standalone reload. Both subscriptions share one
 * SerialDisposable, so starting one disposes the other. Map gestures, offer impressions and
 * calendar navigation send tracking events enriched with wish-list data, and close or back hands
 * the selected position back to the calling activity.
 */
package com.teldevo.ui.screens.wishlistmap

import analytics.TrackingHelper
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.errors.exceptions.LocalizedException
import com.teldevo.shared.common.model.EmptyBody
import com.teldevo.shared.common.model.feed.OfferItem
import com.teldevo.shared.common.search.OfferPriceFeedCollection
import com.teldevo.shared.common.tracking.TrackingScreen
import device.DeviceType
import util.DimensionUtils
import app.errors.logging.ErrorLocalizer
import app.errors.logging.logException
import eventparams.OfferImpressionParams
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.subjects.PublishSubject
import offer.price.OfferPriceScreen
import items.PagingLoaderItem
import offerprice.PriceStateFactory
import app.resources.DimenRes
import search.feed3.ItemsFeedResult
import routes.OpenCalendarForResultRouteFactory
import routes.OpenDetailsRouteFactory
import app.tracking.TrackScreen
import tracking.Tracker
import tracking.TrackingEvent
import tracking.interaction
import tracking.screenEvent
import app.wishlist.WishListService
import wishlistdata.WishListDataSource

@TrackScreen(TrackingScreen.WISHLIST_MAP)
class WishListMapViewModel(
    activity: AppCompatActivity,
    tracker: Tracker,
    private val wishListService: WishListService,
    private val openDetailsRouteFactory: OpenDetailsRouteFactory,
    offerPriceFeedCollection: OfferPriceFeedCollection,
    private val openCalendarForResultRouteFactory: OpenCalendarForResultRouteFactory,
    private val compositionPriceStateFactory: PriceStateFactory,
) : OfferPriceScreen(activity, tracker, offerPriceFeedCollection, compositionPriceStateFactory) {

    private val loading = ObservableBoolean()
    @JvmField
    val error = ObservableField<LocalizedException>()

    /**
     * Each set() disposes the subscription it replaces, so a manual reload cancels the
     * restore-time combined stream, and a later restoreState cancels a manual reload.
     */
    private val offersDisposable = SerialDisposable()
    private val wishListDataSource = WishListDataSource(wishListService)
    /**
     * A PublishSubject does not replay, so a requestRefresh call made before restoreState
     * subscribes is lost and the combined stream waits for the next one.
     */
    private var refreshSubject: PublishSubject<EmptyBody> = PublishSubject.create()
    private var subscription: Disposable? = null

    /**
     * Every map gesture tracker routes through here, so all of them share the "serp_map" action
     * category and the wish-list enrichment.
     */
    private fun trackMapEvent(eventName: String) {
        TrackingHelper.withWishList(
            tracker.interaction(trackingScreen).withAction(
                "serp_map",
                eventName
            ),
            wishListService
        ).send()
    }

    private fun disposeSubscription() {
        subscription?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    private fun finishWithOffer() {
        // Requires context2 to be an Activity, because the cast throws otherwise.
        val currentActivity = this.context2 as Activity

        val result = Intent()
        // The position is always returned, but the item id only when getItem finds an item at that
        // position, for example not while the list is still empty.
        result.putExtra("current_offer_position", getSelection().get())
        val feedItem = getOfferProviders().getItem(getSelection().get())
        if (feedItem != null) {
            result.putExtra("feed_item_id", feedItem.id)
        }

        currentActivity.setResult(Activity.RESULT_OK, result)
        currentActivity.finish()
    }

    fun trackMapDrag() {
        trackMapEvent("map_drag")
    }

    fun requestRefresh() {
        refreshSubject.onNext(EmptyBody)
    }

    fun trackMapZoom() {
        trackMapEvent("map_zoom")
    }

    /**
     * Selection is updated first, and an impression is sent only when the position resolves to an
     * offer item, so loader rows produce no event.
     */
    fun onOfferPositionChanged(position: Int) {
        getSelection().set(position)
        this.getOfferProviders().getOfferItem(position)?.let { offerItem ->
            TrackingHelper.withWishList(
                tracker.screenEvent(
                    TrackingEvent.IMPRESSION,
                    trackingScreen
                ).withOfferId(offerItem.offer.id)
                    .withParams(OfferImpressionParams.of(offerItem.offer, position)),
                wishListService
            ).send()
        }
    }

    fun trackOfferListShow() {
        trackMapEvent("map_offer_list_show")
    }

    fun trackOfferListSwipe() {
        trackMapEvent("map_offer_list_swipe")
    }

    fun onCloseClicked(view: View) {
        finishWithOffer()
    }

    fun trackMapSelectMarker() {
        trackMapEvent("map_select_marker")
    }

    fun onLoadClicked() {
        loadWishList()
    }

    private fun loadWishList() {
        loading.set(true)
        // A single PagingLoaderItem stands in as the list content until applyResult or showError
        // runs.
        getOfferProviders().setItems(listOf(PagingLoaderItem(0)))
        disposeSubscription()
        val observable = wishListDataSource.load()
            .compose(untilDestroy())
            .observeOn(AndroidSchedulers.mainThread())
        // Errors of a manual reload are logged and shown
        offersDisposable.set(
            observable.subscribe(
                this::applyResult,
                this::showError
            )
        )
    }

    /**
     * Results replace the whole provider list, and notifyChange then makes bound views re-read
     * every property.
     */
    private fun applyResult(result: ItemsFeedResult) {
        loading.set(false)
        getOfferProviders().setItems(result.itemsList)
        notifyChange()
    }

    /**
     * The raw throwable is localized, logged under the wishList category, and published through
     * the error field for the view to show.
     */
    private fun showError(throwable: kotlin.Throwable) {
        loading.set(false)
        val error = ErrorLocalizer.localize(context2, throwable)
        error.logException(AppErrorCategory.wishList)
        this.error.set(error)
    }

    override fun restoreState(bundle: Bundle?) {
        super.restoreState(bundle)

        loading.set(true)

        val wishListLoadObservable = wishListDataSource.load()
        // The load observable is subscribed only once here, so a later refresh emits its latest
        // result again and does not reload. Nothing is emitted until both sources have produced a
        // value, so loading stays true until requestRefresh is called.
        val observable = Observable.combineLatest(
            refreshSubject,
            wishListLoadObservable,
            { _: EmptyBody, result: ItemsFeedResult -> result }
        ).compose(untilDestroy())
            .observeOn(AndroidSchedulers.mainThread())
        offersDisposable.set(observable.subscribe(this::applyResult, this::showError))
    }

    fun trackOfferListHide() {
        trackMapEvent("map_offer_list_hide")
    }

    override fun openOfferDetails(offerItem: OfferItem) {
        this.navigate(
            openDetailsRouteFactory.create(
                OpenDetailsRouteFactory.Args(
                    offerItem.searchFeedIndex,
                    OpenDetailsRouteFactory.Type.WISHLIST_MAP,
                    WISHLIST_MAP_EVENT_NAME
                )
            )
        )
    }

    override fun onDismiss() {}

    /**
     * The tracking event is sent even when no search params exist, and navigation happens only
     * when searchParams is non-null.
     */
    override fun openCalendar() {
        TrackingHelper.withWishList(
            tracker.interaction(trackingScreen).withAction(
                "go_to",
                "calendar",
                "wishlist"
            ),
            wishListService
        ).send()

        wishListService.searchParams?.let { searchParams ->
            navigate(
                openCalendarForResultRouteFactory.create(
                    OpenCalendarForResultRouteFactory.Args(searchParams, OpenCalendarForResultRouteFactory.Source.WISHLIST)
                )
            )
        }
    }

    /**
     * Returning true consumes the back press, so the activity finishes only through
     * finishWithOffer and always sets a result.
     */
    override fun onBackPressed(): Boolean {
        finishWithOffer()
        return true
    }

    /**
     * This screen turns off the refresh and card features of the base screen.
     */
    override val canRefresh: Boolean
        get() = false

    override val isCardVisible
        get() = false

    /**
     * On large screens the width is the screen width minus one and a half cards. For example, a
     * 1200 px screen with 400 px cards gives 1200 - 600 = 600. Without a WindowManager the
     * fallback is two card widths, and other devices get the xs dimension.
     */
    fun computeCardWidth(): Int {
        return if (DeviceType.isLargeScreen()) {
            val windowManager = context2.getSystemService(Context.WINDOW_SERVICE) as? WindowManager

            if (windowManager != null) {
                val width = DimensionUtils.screenWidth(windowManager)
                val cardWidth = context2.resources.getDimensionPixelSize(DimenRes.width_map_card)
                return width - (cardWidth * 1.5).toInt()
            } else {
                context2.resources.getDimensionPixelSize(DimenRes.width_map_card) * 2
            }
        } else context2.resources.getDimensionPixelSize(DimenRes.xs)
    }

    companion object {
        /**
         * Passed to the details route as its event name so that details opened from this map can
         * be told apart.
         */
        private const val WISHLIST_MAP_EVENT_NAME = "wishlist_map"
    }
}
