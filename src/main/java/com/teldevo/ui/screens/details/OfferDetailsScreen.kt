/*
 * Backs an offer details screen that pages through a list of offers, loading each offer's details,
 * tracking what the user sees and turning taps into navigation. Subclasses supply the list through
 * createFeedSource, the filters and the adapter controller. loadDetails sorts that list around
 * args.focusItemId and hands it to the lazily built DetailsStore. It diffs each emission against
 * the adapter's current items and applies the result in onDiffResult. currentPosition marks the
 * offer most actions work on. mutableState holds the gallery position, booking-button loading,
 * rewards eligibility and the once-per-page details-open flag, which saveState2 and loadSavedState
 * carry through a bundle. args must be assigned before loadDetails or any tracking runs, since
 * both read it.
 */
package com.teldevo.ui.screens.details

import ai.AiSummariesTracker
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import api.MainApi
import app.build.AppBuildInfo
import settings.AppDateFormatters
import environment.EnvironmentSettings
import app.base.BaseContextHolder
import app.base.FragmentViewModel
import app.calendar.CalendarLauncher
import clickout.ClickOutUriGenerator
import com.teldevo.data.models.details.InfoGroup
import com.teldevo.data.user.ViewedOffersHistory
import com.teldevo.data.user.WishList
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.errors.exceptions.LocalizedException
import com.teldevo.shared.common.model.ClickOutInfo
import com.teldevo.shared.common.model.filters.Filters
import com.teldevo.shared.common.model.guests.Guests
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.model.offers.OfferBookingType
import com.teldevo.shared.common.model.offers.OfferPriceInfo
import com.teldevo.shared.common.model.offers.OfferUnit
import com.teldevo.shared.common.model.offers.ProviderOffer
import com.teldevo.shared.common.model.orders.PolicyItem
import com.teldevo.shared.common.search.SearchFeedSection
import com.teldevo.shared.common.search.SearchParams
import com.teldevo.shared.common.search.SearchParamsKey
import com.teldevo.shared.common.search.edit
import com.teldevo.shared.common.search.read
import com.teldevo.shared.common.tracking.TrackingScreen
import com.teldevo.ui.screens.detailshelp.DetailsHelpRoute
import com.teldevo.ui.screens.reviews.ReviewsActivity
import com.teldevo.ui.views.DescriptionDetailsView
import com.teldevo.ui.views.buttons.HeartToggleButton
import app.price.ItemPrice
import app.injection.SessionCallback
import app.injection.EnvironmentProvider
import app.injection.LocalConfig
import app.injection.UserSession
import app.costs.OpenCostsAction
import costitems.OfferSource
import dispatchers.IoCoroutineDispatcher
import app.errors.logging.logException
import app.flow.asReadOnlyStateFlow
import app.resources.StringResources
import extras.OptionalServicesRoute
import feed.FeedItem
import app.config.keys.AppFeature
import gallery.GalleryRoute
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import items.DetailsItem
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.rx2.rxSingle
import kotlinx.parcelize.Parcelize
import app.checkout3.CancellationTitleHolder
import app.checkout3.ClickOutRouter
import app.checkout3.ClickOutTracker
import app.checkout3.DetailsAdapterController
import offerdetails.DetailsDiffCallback
import app.checkout3.DetailsStateHolder
import app.checkout3.DetailsStore
import offerdetails.FeedItemsSorter
import offerdetails.JmDeepLinkBuilder
import app.checkout3.SalesArgumentsFlowFactory
import app.booking.orders.OrdersFeed
import app.performance.Performance
import app.navigation6.DialPhoneAction
import app.booking.policy.PolicyItemMapper
import policyscreen.PolicyRoute
import app.offerprice.PriceFeedCollection
import app.remote.BookingWebService
import remoteconfig.FeatureFlags
import remoteconfig.RemoteConfig
import restore.SearchParamsRestorer
import reviews.OfferRatings
import reviews.OfferResultCache
import reviews.ReviewUtils
import rewards.RewardsStateManager
import rooms.RoomsRoute
import routes.GuestsRoute
import routes.OpenContactFormRouteFactory
import routes.OpenDescriptionRouteFactory
import routes.OpenDetailsMapRouteFactory
import routes.OpenDetailsRouteFactory
import routes.OpenGalleryRouteFactory
import routes.OpenJmGuestsRouteFactory
import routes.OpenReviewsRouteFactory
import app.search.OfferSearch
import share.ShareLinkManager
import share.ShareOfferRoute
import app.infosheet.OpenCustomTabDestination
import tracking.OfferEventBuilder
import tracking.Tracker
import tracking.TrackingEventType
import tracking.TrackingParam
import tracking.TrackingScreenNames
import tracking.event
import tracking.interaction
import trackingparams.DatesTrackingParam
import trackingparams.FiltersTrackingParam
import trackingparams.OfferTrackingParam
import trackingparams.PositionTrackingParam
import trackingparams.RankingTrackingParam
import trackingparams.SearchParamsTrackingParam
import app.location.UnitsFeed
import wishlist.DiffResult
import util.SalesArgumentsProvider
import wishlist.WishListActionManager
import wishlist.WishListActionResult
import wishlist.WishListEvent
import wishlist.WishlistTracker
import wishlists.OfferRoute

abstract class OfferDetailsScreen protected constructor(
    private val activity: AppCompatActivity,
    tracker: Tracker,
    private val localConfig: LocalConfig,
    protected val remoteConfig: RemoteConfig,
    private val performance: Performance,
    protected val mainApi: MainApi,
    private val environmentSettings: EnvironmentSettings,
    private val appDateFormatters: AppDateFormatters,
    protected val wishList: WishList,
    private val userSession: UserSession,
    offerSearch: OfferSearch,
    private val offerSharing: ShareLinkManager,
    private val offerPriceFeedCollection: PriceFeedCollection,
    private val ordersFeed: OrdersFeed,
    offerRatings: OfferRatings,
    private val searchIndex: Int,
    val bookingWebService: BookingWebService,
    unitsFeed: UnitsFeed,
    private val detailsLabelProvider: CancellationTitleHolder,
    private val wishListActionManager: WishListActionManager,
    private val wishlistTracker: WishlistTracker,
    private val openDetailsRouteFactory: OpenDetailsRouteFactory,
    private val clickOutRouteResolver: ClickOutRouter,
    private val clockOutTracker: ClickOutTracker,
    private val viewedOffersHistory: ViewedOffersHistory,
    private val openJmGuestsForResultRouteFactory: OpenJmGuestsRouteFactory,
    private val openDetailsMapRouteFactory: OpenDetailsMapRouteFactory,
    private val rewardsStateManager: RewardsStateManager,
    private val environmentProvider: EnvironmentProvider,
    private val openDescriptionRouteFactory: OpenDescriptionRouteFactory,
    private val coroutineScope: CoroutineScope,
    private val abTestsManager: SessionCallback,
    private val aiSummariesTracker: AiSummariesTracker,
    private val salesArgumentUpdateHandler: SalesArgumentsFlowFactory,
    private val ioCoroutineDispatcher: IoCoroutineDispatcher,
    private val openReviewsRouteFactory: OpenReviewsRouteFactory,
    private val reviewsManager: OfferResultCache,
    private val reviewUtils: ReviewUtils,
    private val appBuildInfo: AppBuildInfo,
    private val clickOutUriGenerator: ClickOutUriGenerator,
    private val openContactFormRouteFactory: OpenContactFormRouteFactory
) : BaseContextHolder(activity, tracker) {

    // Passed unchanged into OfferRoute by openOffer; it stays null unless a subclass overrides it.
    protected open val offerOrigin: String? = null

    // Index into getDetailsStore().items2 of the offer that tracking, click-out and reviews act
    // on. handleFirstItem resets it to 0 and onPageSelected moves it.
    @JvmField
    var currentPosition: Int = 0

    // Lateinit, so any read before assignment throws. The tracking screen, trackDetailsOpen
    // (trackingSource) and loadDetails (focusItemId) all read it.
    lateinit var args: OpenDetailsRouteFactory.Args

    // The first State field, currentGalleryPosition, starts at searchIndex rather than 0. With
    // searchIndex 3, openGallery before any swipe opens at image 3. The report-abuse flag is read
    // once here, so later remote config changes do not reach this instance.
    val mutableState: MutableStateFlow<State> = MutableStateFlow(
        State(
            searchIndex,
            isReportAbuseEnabled = FeatureFlags.isEnabled(remoteConfig, AppFeature.ReportAbuse)
        )
    )

    /** The screen's activity context, for resources and formatting. */
    val context: Context get() = getContext2()

    // Stays false until the first diff is applied in onDiffResult; retryError sets it back to
    // false before reloading.
    val activityLoaded = ObservableBoolean()
    private val bookingButtonLoading = ObservableBoolean(false)
    // Recomputed from the first DetailsItem of every feed emission by handleDetailsItem; false
    // when the list has none.
    val bookable = ObservableBoolean()

    // Set to true at the start of loadDetails and to false when a diff is applied; onResume skips
    // its timestamp refresh while this is true.
    @JvmField
    val loading = ObservableBoolean()

    // retryError and retryItem clear this to null before they retry.
    @JvmField
    val errorMessage = ObservableField<LocalizedException>()

    /** The screen's title: the list's name. */
    @JvmField
    val contactState = ObservableField<String>()

    /** The label of the number of offers in the list, when there are many. */
    @JvmField
    val galleryState = ObservableField<String>()

    /** The first section of the search results the list comes from. */
    @JvmField
    val priceDetailsState = ObservableField<SearchFeedSection>()

    // Kept private and mutable; the screen observes it only through reportAbuseState, where
    // toggleWishList posts Added or Removed events carrying localized messages.
    private val wishListEvents = MutableLiveData<WishListEvent>()
    val reportAbuseState: LiveData<WishListEvent> = wishListEvents

    // Comparison search and comparison wishlist details track as OFFER_COMPARISON_DETAILS; every
    // other type uses the base class's screen. It calls super.trackingScreen because this class
    // overrides trackingScreen to return this value, so reading its own property would recurse.
    // Being lazy, it is fixed from args.type at first use.
    private val screen: TrackingScreen by lazy {
        when (args.type) {
            OpenDetailsRouteFactory.Type.COMPARISON_SEARCH,
            OpenDetailsRouteFactory.Type.COMPARISON_WISHLIST -> TrackingScreen.OFFER_COMPARISON_DETAILS
            else -> super.trackingScreen
        }
    }

    // Built on first use from the constructor's services. offerSearch, offerRatings and unitsFeed
    // are plain constructor parameters that reach only this store.
    private val detailsStateHolder by lazy {
        DetailsStore(
            mainApi,
            offerSearch,
            offerRatings,
            offerPriceFeedCollection,
            bookingWebService,
            unitsFeed,
            remoteConfig,
            environmentProvider,
            salesArgumentUpdateHandler,
            reviewsManager,
            reviewUtils,
            appBuildInfo,
            ioCoroutineDispatcher
        )
    }

    // Used only by saveState2 and loadSavedState to write the adapter items and State into a
    // bundle and to read them back.
    private val detailsState = DetailsStateHolder()
    // Holds only the current feed and orders subscriptions and is cleared at the start of each
    // loadDetails.
    private val activityDisposables = CompositeDisposable()

    // Read-only view of mutableState for observers; writes go through mutableState.
    val state: StateFlow<State>
        get() = mutableState.asReadOnlyStateFlow()

    /** The pages of the screen and their adapter. */
    abstract fun getDetailsStore(): DetailsAdapterController

    abstract fun getFilters(): Filters?

    /** The offers of the list the screen pages through. */
    protected abstract fun createFeedSource(): Observable<out List<Any>>

    abstract fun isOfferAvailable(): Boolean

    /** The name of the wish list the offers come from; none by default. */
    open fun getWishListTitle(): String? = null

    override val trackingScreen: TrackingScreen get() = screen

    // Runs only for an item whose details loaded without error. Items with booking.com ratings
    // send nothing. An offer with no star rating sends "no_reviews" and stops. An offer with stars
    // but zero written reviews sends "no_written_reviews". For example, stars 4.2 with
    // reviewsWithTextCount 0 gives the second event only.
    private fun trackReviewsImpression(item: DetailsItem) {
        if (item.error == null && item.details != null) {
            if (item.details!!.isBookingComRatings) {
                return
            }
            if (item.offer.ratings?.stars == null) {
                tracker.interaction(trackingScreen)
                    .withAction("offer_details_reviews", "no_reviews")
                    .addItemTracking(item, currentPosition)
                    .send()
                return
            }
            val ratings = item.offer.ratings
            if (ratings != null && ratings.reviewsWithTextCount == 0 && !item.details!!.isBookingComRatings) {
                tracker.interaction(trackingScreen)
                    .withAction("offer_details_reviews", "no_written_reviews")
                    .addItemTracking(item, currentPosition)
                    .send()
            }
        }
    }

    // Refreshes prices for the bookable offer on the current page. It does nothing when that page
    // holds no bookable item.
    private fun refreshPriceDetails() {
        val item = getDetailsStore().getBookableItemAt(currentPosition) ?: return
        offerPriceFeedCollection.refreshPriceDetails(item.offerId)
    }

    // At most the first two sales arguments each get their own impression event. Four arguments
    // give two events; none gives no event.
    private fun trackSalesArgumentImpressions(item: DetailsItem) {
        for (salesArgument in SalesArgumentsProvider().create(item.offer, item.labels).take(2)) {
            tracker.interaction(trackingScreen)
                .withAction("offer", "sales_argument_impression", salesArgument.trackingLabel)
                .addItemTracking(item, currentPosition)
                .send()
        }
    }

    // Eligibility reads only the first list item, not the current page. It needs all four
    // conditions: that item is a bookable DetailsItem, the Rewards flag is on, the rewards balance
    // is above 0, and the item's details are loaded. A balance of 0, or a first item that is not a
    // DetailsItem, leaves it false.
    private fun updateRewardsEligibility(diffUtilResult: DiffResult) {
        val isBookable = (diffUtilResult.items.firstOrNull() as? DetailsItem)?.isBookable ?: false
        val hasDetails = (diffUtilResult.items.firstOrNull() as? DetailsItem)?.details != null
        mutableState.update {
            it.copy(
                isOfferEligibleForRewards = isBookable &&
                    FeatureFlags.isEnabled(remoteConfig, AppFeature.Rewards) &&
                    rewardsStateManager.balance.value > 0 &&
                    hasDetails
            )
        }
    }

    // Each check logs on its own and none stops the click-out. TextUtils.isEmpty is true for both
    // null and "", so a missing link and an empty link log alike.
    private fun logClickOutProblems(
        offer: Offer,
        deepLink: String?,
        providerName: String?,
        providerOffer: ProviderOffer?
    ) {
        if (TextUtils.isEmpty(deepLink)) {
            logException(IllegalStateException("Can't resolve deeplink from offer: $offer"), AppErrorCategory.details)
        }
        if (TextUtils.isEmpty(providerName)) {
            logException(
                IllegalStateException("Can't resolve provider's name from offer: $offer"),
                AppErrorCategory.details
            )
        }
        if (providerOffer == null) {
            logException(IllegalArgumentException("Provider not found for offer: $offer"), AppErrorCategory.details)
        }
    }

    // Shows the booking button as loading, picks a link and provider name, records the click-out,
    // then resolves and navigates to a route. The offer's own deep link wins. Failing that, the
    // first child offer's link and provider are used. With neither, both stay null.
    private fun openClickOut(
        item: DetailsItem,
        params: SearchParams?,
        bookingType: OfferBookingType?,
        source: String
    ) {
        mutableState.update { it.copy(isBookingButtonLoading = true) }
        val deepLink: String?
        val providerName: String?
        if (item.offer.deepLink != null) {
            deepLink = item.offer.deepLink
            providerName = item.offer.providerName
        } else if (!item.offer.childrenData.isNullOrEmpty()) {
            val childOffer = item.offer.childrenData!![0]
            deepLink = childOffer.deepLink
            providerName = childOffer.providerName
        } else {
            deepLink = null
            providerName = null
        }
        val providerOffer = item.offer.providerOffer
        val documentId = providerOffer?.documentId
        // Bookable offers with a provider document open the JM flow instead of the provider's deep link
        val url = if (FeatureFlags.isEnabled(remoteConfig, AppFeature.JmDeepLinks) &&
            item.isBookable &&
            documentId != null &&
            !documentId.isBlank()
        ) {
            // With the JmDeepLinks flag on and a bookable offer having a non-blank document id,
            // the link is built from jmBaseUrl, that id and the search params. Otherwise the deep
            // link chosen above, possibly null, is used.
            JmDeepLinkBuilder.build(environmentSettings.jmBaseUrl, documentId, params)
        } else {
            deepLink
        }
        // Logs against the link actually chosen, so a JM link counts as resolved even when the
        // offer has no deep link.
        logClickOutProblems(item.offer, url, providerName, providerOffer)
        // Missing link or provider name are passed to the generator as "". ClickOutInfo below
        // still keeps the nullable url.
        val uri = clickOutUriGenerator.generate(url ?: "", providerName ?: "")
        // Arrival and departure for ClickOutInfo come from the click-out params; null params are
        // still passed to read.
        val reader = read(params)
        val clickOutInfo = ClickOutInfo(
            item.offer,
            uri,
            reader.arrival,
            reader.departure,
            url,
            params,
            currentPosition,
            providerName,
            providerOffer,
            TrackingScreenNames.of(trackingScreen),
            source,
            item.isSponsored,
            bookingType,
            item.rankingInfo
        )
        // History and conversion are recorded before the route resolves, so they happen even if
        // routing then fails.
        viewedOffersHistory.add(item.offer)
        clockOutTracker.trackConversion(trackingScreen, clickOutInfo)
        // The route is resolved inside rxSingle and delivered on the main thread. Success and
        // failure both clear the booking-button loading flag, so the button cannot stay spinning.
        // A failure is only logged, with no navigation.
        rxSingle { clickOutRouteResolver.route(trackingScreen, clickOutInfo) }
            .compose(untilDestroy())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ route ->
                mutableState.update { it.copy(isBookingButtonLoading = false) }
                navigate(route)
            }, { e ->
                mutableState.update { it.copy(isBookingButtonLoading = false) }
                logException(e, AppErrorCategory.details)
            })
    }

    // Called from restoreState for the first emitted item only. It always resets the position to
    // 0. For a DetailsItem it stamps the shown time and sends the impression, first-open,
    // details-open, reviews and sales-argument events, in that order. Any other item gets only the
    // position reset.
    private fun handleFirstItem(feedItem: FeedItem) {
        currentPosition = 0
        if (feedItem is DetailsItem) {
            feedItem.updateShownAt(Date())
            tracker.event(TrackingEventType.IMPRESSION, trackingScreen)
                .addItemTracking(feedItem, currentPosition)
                .withSearchParams(feedItem.searchParams)
                .withOfferId(feedItem.offer.id)
                .send()
            trackFirstDetailsOpen(feedItem)
            trackDetailsOpen(feedItem, currentPosition)
            trackReviewsImpression(feedItem)
            trackSalesArgumentImpressions(feedItem)
        }
    }

    // Always yields four parameters in a fixed order. The filters parameter comes from the
    // subclass's getFilters when it returns non-null; otherwise it is derived from the item's own
    // search params.
    private fun buildTrackingParams(item: DetailsItem): List<TrackingParam> {
        val list = ArrayList<TrackingParam>()
        list.add(SearchParamsTrackingParam.from(item.searchParams))
        list.add(OfferTrackingParam.from(item.offer))
        list.add(DatesTrackingParam.from(item.searchParams))
        val filters = getFilters()
        if (filters != null) {
            list.add(FiltersTrackingParam.from(filters, item.offer))
        } else {
            list.add(FiltersTrackingParam.fromSearchParams(item.searchParams, item.offer))
        }
        return list
    }

    // Looks for the first DetailsItem anywhere in the list, unlike the rewards check, which looks
    // only at index 0. It runs through doOnNext before onDiffResult for each emission.
    private fun handleDetailsItem(diffUtilResult: DiffResult) {
        val item = diffUtilResult.items.firstOrNull { it is DetailsItem } as? DetailsItem
        bookable.set(item?.isBookable ?: false)
    }

    // skip(1) drops the stream's first emission; each later one refreshes price details for the
    // current offer. The subscription is added to activityDisposables, which loadDetails clears
    // before calling this, so repeated loads keep a single subscription.
    private fun observeOrders() {
        ordersFeed.ordersStream()
            .skip(1L)
            .compose(untilDestroy())
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ refreshPriceDetails() }, PriceErrorLogger)
            .addTo(activityDisposables)
    }

    // guests!! below holds because shouldOpenGuests returns true only when guests is non-null.
    private fun openGuestsIfNeeded(
        oldParams: SearchParams?,
        newParams: SearchParams,
        guests: Guests?
    ) {
        if (shouldOpenGuests(oldParams, newParams, guests)) {
            navigate(
                openJmGuestsForResultRouteFactory.create(
                    OpenJmGuestsRouteFactory.Args(newParams, guests!!, GuestsRoute.Origin.DETAILS)
                )
            )
        }
    }

    // Position may be null and is passed through as such; ranking comes from the item's
    // rankingInfo.
    private fun buildItemParams(item: DetailsItem, position: Int?): List<TrackingParam> =
        listOf(
            PositionTrackingParam.from(item.offer, position),
            RankingTrackingParam.from(item.rankingInfo)
        )

    // True only when dates were just added: the old params had none, the new params have them, and
    // guests are known. Old without dates and new with arrival and departure gives true. If the
    // old params already had dates, the result is false whatever the guests.
    private fun shouldOpenGuests(
        oldParams: SearchParams?,
        newParams: SearchParams,
        guests: Guests?
    ): Boolean {
        val oldHasDates = read(oldParams).hasDates()
        val newHasDates = read(newParams).hasDates()
        return !oldHasDates && newHasDates && guests != null
    }

    // Tracks only the first list item, and only when it is a DetailsItem, with its four tracking
    // params followed by the position and ranking params.
    private fun trackAiSummaries(diffUtilResult: DiffResult) {
        val item = diffUtilResult.items.firstOrNull() as? DetailsItem ?: return
        aiSummariesTracker.track(
            trackingScreen,
            item,
            buildTrackingParams(item) + buildItemParams(item, currentPosition)
        )
    }

    // Sent at most once per opened offer; the detailsOpenEventSent flag in State blocks repeats.
    private fun trackDetailsOpen(item: DetailsItem, position: Int) {
        if (state.value.detailsOpenEventSent) {
            return
        }
        // A booking offer opens as "jagermeister_open", an inquiry offer as "inquiry_open", and
        // anything else as "clickout".
        val offerBookingType = OfferBookingType.of(item.offer.offerBookingType)
        val openType = if (offerBookingType.isBooking()) {
            "jagermeister_open"
        } else if (offerBookingType.isInquiry()) {
            "inquiry_open"
        } else {
            "clickout"
        }
        OfferEventBuilder(tracker.detailsOpen(trackingScreen))
            .withOpenType(args.trackingSource, openType)
            .withParams(buildTrackingParams(item))
            .addItemTracking(item, position)
            .withSearchParams(item.searchParams)
            .withOfferId(item.offer.id)
            .send()
        // onPageSelected clears this flag before calling here, so each newly selected page sends
        // one event. Calls on the same page after that are skipped.
        mutableState.value = mutableState.value.copy(detailsOpenEventSent = true)
    }

    // Loads only items with neither details nor an error. An item that failed is reloaded through
    // retryItem instead.
    private fun loadDetailsIfNeeded(item: DetailsItem) {
        if (item.details == null && item.error == null) {
            detailsStateHolder.loadDetails(item, context)
        }
    }

    // Sends "details_open first" only while the user session reports no opened details, then marks
    // it. Later calls, on any offer, skip the event.
    private fun trackFirstDetailsOpen(item: DetailsItem) {
        if (!userSession.hasOpenedDetails()) {
            tracker.interaction(trackingScreen)
                .withAction("details_open", "first")
                .addItemTracking(item, currentPosition)
                .withParams(buildTrackingParams(item))
                .send()
            userSession.markDetailsOpened()
        }
    }

    // Requires loaded details. After its own event, openCalendar sends a "go_to calendar" event
    // too, so one tap yields two events.
    fun onBookedOutChooseDates(item: DetailsItem?) {
        if (item == null || item.details == null) {
            return
        }
        tracker.interaction(trackingScreen)
            .withAction("serp_details", "booked_out_choose_dates")
            .addItemTracking(item, currentPosition)
            .withPosition(item.feedPosition)
            .withSearchParams(item.searchParams)
            .send()
        openCalendar(item)
    }

    // Does nothing when the price info or its cancellation details are null.
    fun openCancellationPolicy(info: OfferPriceInfo?) {
        val cancellationDetails = info?.cancellationDetails ?: return
        navigate(
            openDescriptionRouteFactory.create(
                OpenDescriptionRouteFactory.Args(
                    detailsLabelProvider.cancellationTitle,
                    cancellationDetails,
                    trackingScreen = TrackingScreen.OFFER_CANCELLATION_POLICY
                )
            )
        )
    }

    // Requires loaded details. The calendar opens for the offer id with the arrival and departure
    // read from the item's search params.
    fun openCalendar(item: DetailsItem?) {
        if (item == null || item.details == null) {
            return
        }
        val reader = read(item.searchParams)
        tracker.interaction(trackingScreen)
            .withAction("go_to", "calendar", "details")
            .addItemTracking(item, currentPosition)
            .withPosition(item.feedPosition)
            .withSearchParams(item.searchParams)
            .send()
        navigate(CalendarLauncher(item.offerId, reader.arrival, reader.departure))
    }

    // The bundle must carry an "offer_id" matching an item in the store; otherwise the result is
    // ignored. The old params are captured before the update so that openGuestsIfNeeded can
    // compare before and after.
    fun onSearchParamsResult(bundle: Bundle?) {
        val offerId = bundle?.getString("offer_id") ?: return
        val item = getDetailsStore().findOfferItem(offerId) ?: return
        val oldParams = item.searchParams
        val newParams = SearchParamsRestorer(bundle, oldParams, tracker, trackingScreen).restore()
        updateSearchParams(item, newParams)
        openGuestsIfNeeded(oldParams, newParams, item.guests)
    }

    // distinctUntilChanged drops repeated stages. Each remaining stage maps to true for RESUME and
    // to false for any other, so false values are emitted too.
    fun resumeEvents(): Observable<Boolean> =
        lifecycleObservable.distinctUntilChanged().map(ResumeEventFilter)

    // Always targets the bookable item at index 0, not the current page. A missing or blank value
    // returns early. The params are rewritten only when the value differs from the current extra
    // services.
    fun onExtraServicesResult(bundle: Bundle?) {
        val item = getDetailsStore().getBookableItemAt(0) ?: return
        val extraServices = bundle?.getString("extra_key_search_params_value", "") ?: ""
        if (extraServices.isBlank()) {
            return
        }
        val params = item.searchParams ?: return
        val currentExtraServices = read(params).extraServices
        if (!extraServices.isBlank() && extraServices != currentExtraServices) {
            updateSearchParams(item, edit(params).extraServices(extraServices).toSearchParams())
        }
    }

    // Copies only adults, children, children's ages and pets from the result onto the index-0
    // item's params; dates and all other keys stay as they were.
    fun onGuestsResult(args: GuestsRoute.Result) {
        val item = getDetailsStore().getBookableItemAt(0) ?: return
        val resultParams = args.searchParams
        val params = item.searchParams ?: return
        updateSearchParams(
            item,
            edit(params)
                .copyParams(
                    resultParams,
                    SearchParamsKey.ADULTS,
                    SearchParamsKey.CHILDREN,
                    SearchParamsKey.CHILDREN_AGES,
                    SearchParamsKey.PETS
                )
                .toSearchParams()
        )
    }

    // Same route as openAboutProperty, differing only in the tracking screen passed along.
    fun openDescription(description: DescriptionDetailsView.Description) {
        navigate(
            openDescriptionRouteFactory.create(
                OpenDescriptionRouteFactory.Args(
                    description.title,
                    description.text,
                    description.aiSummary,
                    trackingScreen = TrackingScreen.OFFER_DESCRIPTION
                )
            )
        )
    }

    // Adds the position and ranking params to any event built here, so events on the same item
    // carry the same pair.
    protected fun OfferEventBuilder.addItemTracking(
        item: DetailsItem,
        position: Int?
    ): OfferEventBuilder = withParams(buildItemParams(item, position))

    fun openAboutProperty(description: DescriptionDetailsView.Description) {
        navigate(
            openDescriptionRouteFactory.create(
                OpenDescriptionRouteFactory.Args(
                    description.title,
                    description.text,
                    description.aiSummary,
                    trackingScreen = TrackingScreen.OFFER_ABOUT_PROPERTY
                )
            )
        )
    }

    // Does nothing when there are no price details.
    fun openPriceDetails(info: OfferPriceInfo?) {
        val priceDetails = info?.priceDetails ?: return
        navigate(OpenCostsAction(OfferSource(priceDetails), true))
    }

    // Hands the new items to the controller before dispatching the diff, so the adapter already
    // holds the new list when it is notified. Loading ends and activityLoaded turns true on every
    // applied diff, not only the first.
    protected open fun onDiffResult(diffUtilResult: DiffResult) {
        trackAiSummaries(diffUtilResult)
        loading.set(false)
        activityLoaded.set(true)
        updateRewardsEligibility(diffUtilResult)
        getDetailsStore().updateItems(diffUtilResult.items)
        diffUtilResult.diffResult.dispatchUpdatesTo(getDetailsStore().getAdapter())
    }

    // position is the page of the swiped item, not necessarily currentPosition. The stored gallery
    // index lets openGallery reopen at the last image viewed.
    fun onGalleryImageSwiped(item: DetailsItem, position: Int, galleryPosition: Int) {
        tracker.interaction(trackingScreen)
            .withAction("gallery", "image_swipe")
            .addItemTracking(item, position)
            .withPosition(item.feedPosition)
            .withSearchParams(item.searchParams)
            .send()
        mutableState.value = mutableState.value.copy(currentGalleryPosition = galleryPosition)
    }

    // Always uses the bookable item at index 0. niceId becomes "" while details are unloaded, and
    // idForDetails falls back to the offer id.
    fun openHelp() {
        tracker.interaction(trackingScreen).withAction("serp_details", "tap", "help").send()
        getDetailsStore().getBookableItemAt(0)?.let {
            val helpArgs = DetailsHelpRoute.Args(
                it.offerId,
                it.details?.niceId ?: "",
                it.offer.idForDetails ?: it.offerId,
                it.searchParams,
                it.priceInfo?.priceDetails
            )
            navigate(DetailsHelpRoute(helpArgs))
        }
    }

    fun getDayMonthFormat(): SimpleDateFormat = appDateFormatters.monthDayFormat

    fun onDetailsItemTapped(item: DetailsItem) {
        loadDetailsIfNeeded(item)
    }

    /**
     * A swipe settled on the offer at [position] of the list: it becomes the current offer (the
     * one the actions work on), its details load if they have not, and its opening is tracked.
     */
    fun onPageSelected(position: Int) {
        // Selecting the current page again, or a negative page, changes nothing.
        if (position == currentPosition || position < 0) return
        // An index past the end, or a page that is not a DetailsItem, is ignored without moving
        // currentPosition.
        val item = getDetailsStore().items2.getOrNull(position) as? DetailsItem ?: return
        currentPosition = position
        item.updateShownAt(Date())
        loadDetailsIfNeeded(item)
        // Clearing the flag lets trackDetailsOpen send this page's open event.
        mutableState.update { it.copy(detailsOpenEventSent = false) }
        trackDetailsOpen(item, position)
    }

    // Up navigation is tracked as "btn_up"; onBack tracks "btn_back", and both end in the base
    // class's onBackPressed.
    override fun onBackPressed(): Boolean {
        tracker.interaction(trackingScreen).withAction("go_back", "btn_up").send()
        return super.onBackPressed()
    }

    // Needs the item, its search params and its guests; if any is missing, nothing opens.
    fun openGuestsEditor(item: DetailsItem?) {
        item ?: return
        val params = item.searchParams ?: return
        val guests = item.guests ?: return
        navigate(
            openJmGuestsForResultRouteFactory.create(
                OpenJmGuestsRouteFactory.Args(params, guests, GuestsRoute.Origin.DETAILS)
            )
        )
    }

    fun openDetailsMap(item: DetailsItem, source: String) {
        tracker.interaction(trackingScreen)
            .withAction("go_to", "details_map", source)
            .addItemTracking(item, currentPosition)
            .send()
        // The offer must have a geo location when this is called; a null value throws here, after
        // the event has already been sent.
        val geoLocation = item.offer.geoLocation!!
        navigate(
            openDetailsMapRouteFactory.create(
                OpenDetailsMapRouteFactory.Args(
                    geoLocation,
                    currentPosition,
                    item.offer.title,
                    item.offer.shortLocation,
                    item.offer
                )
            )
        )
    }

    // Requires loaded details for niceId. The gallery opens at the last swiped image, or at
    // searchIndex before any swipe.
    fun openGallery(item: DetailsItem?) {
        if (item == null || item.details == null) {
            return
        }
        val offer = item.offer
        val niceId = item.details!!.niceId
        val galleryPosition = mutableState.value.currentGalleryPosition
        navigate(GalleryRoute(OpenGalleryRouteFactory.Args(offer, niceId, galleryPosition)))
    }

    fun openOwnerMessage(item: DetailsItem?) {
        item ?: return
        tracker.interaction(trackingScreen)
            .withAction("owner_offer_details", "message_tap")
            .addItemTracking(item, currentPosition)
            .send()
        // An owner message is sent as an inquiry click-out on the item's own search params.
        openClickOut(item, item.searchParams, OfferBookingType.INQUIRY, "owner_message")
    }

    // Opens a new details screen of the STATIC_OFFERS type, at the unit's feed index and with the
    // unit's search params.
    fun openUnit(offerUnit: OfferUnit) {
        tracker.interaction(trackingScreen).withAction("unit_offer_details", "tap").send()
        navigate(
            openDetailsRouteFactory.create(
                OpenDetailsRouteFactory.Args(
                    offerUnit.searchFeedIndex,
                    OpenDetailsRouteFactory.Type.STATIC_OFFERS,
                    "offer_details",
                    offerUnit.searchParams
                )
            )
        )
    }

    fun getGalleryPreviewCount(): Int = localConfig.galleryPreviewCount()

    fun openPolicy(policy: PolicyItem) {
        navigate(PolicyRoute(policy, tracker, PolicyItemMapper.trackingScreen(policy.itemType)))
    }

    fun trackRatingsClick() {
        tracker.interaction(trackingScreen).withAction("serp_details", "click_ratings").send()
    }

    // Acts only for the bookable item on the current page with loaded details. The native reviews
    // route is used when the build is not internal, the NativeReviews flag is on, and the ratings
    // are not from booking.com. Every other case, including all internal builds, starts
    // ReviewsActivity directly.
    fun openReviews() {
        val item = getDetailsStore().getBookableItemAt(currentPosition)
        if (item?.details != null) {
            tracker.interaction(trackingScreen)
                .withAction("go_to", "reviews")
                .addItemTracking(item, currentPosition)
                .withPosition(item.feedPosition)
                .send()
            if (!appBuildInfo.isInternal() &&
                FeatureFlags.isEnabled(remoteConfig, AppFeature.NativeReviews) &&
                !item.details!!.isBookingComRatings
            ) {
                navigate(
                    openReviewsRouteFactory.create(
                        OpenReviewsRouteFactory.Args(
                            item.offer.id,
                            item.searchParams,
                            item.offer.ratings?.reviewCount,
                            item.offer.ratings?.label,
                            item.offer.ratings?.stars
                        )
                    )
                )
                return
            }
            activity.startActivity(
                ReviewsActivity.createIntent(activity, item.offer, item.details!!.isBookingComRatings)
            )
        }
    }

    fun getWeekdayFormat(): SimpleDateFormat = appDateFormatters.dateTimeFormat

    // niceId becomes "" when the details are not loaded, so the form can open before loading
    // finishes.
    fun openReportAbuse(item: DetailsItem?) {
        item ?: return
        tracker.interaction(trackingScreen).withAction("serp_details", "tap", "report_abuse").send()
        navigate(
            openContactFormRouteFactory.create(
                OpenContactFormRouteFactory.Args(
                    item.details?.niceId ?: "",
                    item.offer.idForDetails,
                    item.searchParams,
                    "6"
                )
            )
        )
    }

    // Clears the error and the loaded state, then reruns the whole load, which also replaces the
    // feed and orders subscriptions.
    fun retryError() {
        tracker.interaction(trackingScreen).withAction("error_retry", "error_retry").send()
        errorMessage.set(null)
        activityLoaded.set(false)
        loadDetails()
    }

    open fun onBack(): Boolean {
        tracker.interaction(trackingScreen).withAction("go_back", "btn_back").send()
        return super.onBackPressed()
    }

    // Sends the retry event every time but reloads only when the item currently has an error.
    open fun retryItem(view: View?, detailsItem: DetailsItem) {
        tracker.interaction(trackingScreen)
            .withAction("error_retry", "error_retry")
            .addItemTracking(detailsItem, currentPosition)
            .send()
        errorMessage.set(null)
        if (detailsItem.error != null) {
            detailsStateHolder.loadDetails(detailsItem, context)
        }
    }

    // Does nothing unless the item's price details list optional services.
    fun openOptionalServices(item: DetailsItem?) {
        val optionalServices = item?.priceInfo?.priceDetails?.optionalServices ?: return
        navigate(OptionalServicesRoute(item.searchParams, optionalServices))
    }

    // Navigates only when the details list at least one room.
    fun openRooms(item: DetailsItem?) {
        val rooms = item?.details?.rooms
        if (!rooms.isNullOrEmpty()) {
            navigate(RoomsRoute(rooms))
        }
    }

    fun trackSalesArgumentTooltip() {
        tracker.event(TrackingEventType.SCREEN_VIEW, TrackingScreen.SALES_ARGUMENT_TOOLTIP).send()
    }

    // The share text gets a location label only when the subclass supplies filters with a
    // location.
    fun shareOffer(item: DetailsItem?) {
        item ?: return
        tracker.interaction(trackingScreen)
            .withAction("share", "share_offer_chooser")
            .addItemTracking(item, currentPosition)
            .withPosition(item.feedPosition)
            .withContentType("offer")
            .withSearchParams(item.searchParams)
            .send()
        val filters = getFilters()
        val locationLabel = filters?.location?.activeLabel
        navigate(ShareOfferRoute.create(offerSharing, item.offer, item.searchParams, locationLabel))
    }

    fun trackProvidersScreen() {
        tracker.event(TrackingEventType.SCREEN_VIEW, TrackingScreen.OFFER_PROVIDERS).send()
    }

    // A group without a list opens with no items.
    fun openInfoGroup(infoGroup: InfoGroup) {
        val list = infoGroup.list
        val items = if (list != null) {
            list.map { OpenDescriptionRouteFactory.Item(it.label, it.icon) }
        } else {
            emptyList()
        }
        navigate(
            openDescriptionRouteFactory.create(
                OpenDescriptionRouteFactory.Args(
                    infoGroup.title,
                    infoGroup.text,
                    infoGroup.aiSummary,
                    items,
                    TrackingScreen.OFFER_INFO_GROUP
                )
            )
        )
    }

    // The request uses the item's wish-list state at the time of the tap. On success the item is
    // re-marked and an event with the localized message is posted. On failure the error is logged
    // and the item keeps its mark. The subscription is not in activityDisposables, so loadDetails
    // does not cancel it.
    open fun toggleWishList(
        defaultWishListTitle: String,
        v: HeartToggleButton,
        item: DetailsItem?,
        rootView: View
    ) {
        if (item == null) {
            return
        }
        rxSingle {
            wishListActionManager.toggleWishList(
                defaultWishListTitle,
                item.offer,
                item.isInWishList,
                item.searchParams,
                currentPosition,
                trackingScreen
            )
        }
            .compose(untilDestroy())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ actionState ->
                // The outcome's message is shown by the screen.
                val event = when (actionState) {
                    is WishListActionResult.Added -> {
                        item.markInWishList(true)
                        WishListEvent.Added(context.getString(StringResources.app_wishlist_offer_added))
                    }
                    is WishListActionResult.Removed -> {
                        item.markInWishList(false)
                        WishListEvent.Removed(context.getString(StringResources.app_wishlist_offer_removed))
                    }
                }
                wishListEvents.setValue(event)
            }, WishListErrorLogger)
    }

    // Releases the details store before the base class; touching the lazy property here builds the
    // store if it was never used.
    override fun release() {
        detailsStateHolder.release()
        super.release()
    }

    fun isDetailsOwnerEnabled(): Boolean =
        FeatureFlags.isEnabled(remoteConfig, AppFeature.DetailsOwner)

    fun openDescriptionSheet(title: String?, description: ItemPrice) {
        navigate(OpenCustomTabDestination(OpenCustomTabDestination.Args(title, description)))
    }

    // Subscribes to the controller's item stream and handles only its first item, which sets
    // position 0 and sends the opening events.
    override fun restoreState(bundle: Bundle?) {
        super.restoreState(bundle)
        getDetailsStore().getItemsObservable()
            .take(1L)
            .compose(untilDestroy())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ feedItem -> handleFirstItem(feedItem) }, FirstItemErrorLogger)
    }

    fun isReviewsRevampEnabled(): Boolean =
        FeatureFlags.isEnabled(remoteConfig, AppFeature.ReviewsRevamp)

    fun callOwner(phone: String) {
        tracker.interaction(trackingScreen).withAction("owner_offer_details", "phone_tap").send()
        navigate(DialPhoneAction(phone))
    }

    fun isOfferSharingEnabled(): Boolean =
        FeatureFlags.isEnabled(remoteConfig, AppFeature.OfferSharing)

    fun openOffer(offer: Offer, position: Int, params: SearchParams?) {
        wishlistTracker.trackOfferClick(offer, position, trackingScreen)
        navigate(OfferRoute(OfferRoute.Args(offer, params, offerOrigin)))
    }

    fun isPropertyAddressEnabled(): Boolean =
        FeatureFlags.isEnabled(remoteConfig, AppFeature.PropertyAddress)

    // The result handlers all funnel through here, so every search-param change goes to the
    // details store.
    fun updateSearchParams(item: DetailsItem, searchParams: SearchParams) {
        detailsStateHolder.updateSearchParams(item, searchParams)
    }

    // Re-stamps the shown time of the current offer on resume. This happens only once loading has
    // finished, the position is within the item count, and that page is bookable.
    override fun onResume() {
        super.onResume()
        if (!loading.get() &&
            currentPosition < getDetailsStore().itemCount &&
            getDetailsStore().getBookableItemAt(currentPosition) != null
        ) {
            getDetailsStore().getBookableItemAt(currentPosition)!!.updateShownAt(Date())
        }
    }

    fun isWishListEnabled(): Boolean =
        FeatureFlags.isEnabled(remoteConfig, AppFeature.WishList)

    // Restoring waits for the first item emission, so the saved state applies once items exist. A
    // null bundle restores nothing.
    fun loadSavedState(bundle: Bundle?) {
        getDetailsStore().getItemsObservable()
            .take(1L)
            .compose(untilDestroy())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (bundle != null) {
                    detailsState.restoreState(bundle, this)
                }
            }, RestoreStateErrorLogger)
    }

    // Order matters. The store is started, old feed and orders subscriptions are cleared, and then
    // orders are observed again. The subclass feed is sorted around focusItemId and attached. Each
    // emission is diffed on the main thread; bookable is updated first, and then the diff is
    // applied.
    protected open fun loadDetails() {
        loading.set(true)
        detailsStateHolder.start(context)
        activityDisposables.clear()
        observeOrders()
        val sortedFeed = createFeedSource().map { feedItems ->
            FeedItemsSorter.sort(feedItems, args.focusItemId)
        }
        detailsStateHolder.attach(sortedFeed)
            .compose(untilDestroy())
            .observeOn(AndroidSchedulers.mainThread())
            .map { feedItems: List<FeedItem> ->
                val oldItems = getDetailsStore().items2.toMutableList()
                val newItems = feedItems.toList()
                val result = DiffUtil.calculateDiff(DetailsDiffCallback(oldItems, newItems))
                DiffResult(feedItems, result)
            }
            .doOnNext(::handleDetailsItem)
            .subscribe({ diffUtilResult -> onDiffResult(diffUtilResult) }, DetailsErrorLogger)
            .addTo(activityDisposables)
    }

    // A null bundle is ignored; otherwise the controller's items and the current State are
    // written.
    fun saveState2(bundle: Bundle?) {
        if (bundle != null) {
            detailsState.saveState(bundle, getDetailsStore(), state.value)
        }
    }

    fun trackHeaderTap() {
        tracker.interaction(trackingScreen).withAction("alternative_search", "header_tap").send()
    }

    // Sends "available" or "not_available" as the event label.
    fun trackAvailabilityVisible(available: Boolean) {
        tracker.interaction(trackingScreen)
            .withAction(
                "serp_details",
                "visible_offer_availability",
                if (available) "available" else "not_available"
            )
            .send()
    }

    fun bookNow(item: DetailsItem?) {
        item ?: return
        // A book-now click-out carries no booking type, unlike the owner-message path, which sends
        // INQUIRY.
        openClickOut(item, item.searchParams, null, "book_now")
    }

    fun trackOfferImpression(item: DetailsItem, label: String) {
        tracker.interaction(trackingScreen)
            .withAction("offer_details", "impression", label)
            .addItemTracking(item, currentPosition)
            .send()
    }

    companion object

    // Parcelable, so saveState2 can write the whole state into the bundle.
    @Parcelize
    data class State(
        val currentGalleryPosition: Int,
        val detailsOpenEventSent: Boolean = false,
        val isBookingButtonLoading: Boolean = false,
        val isOfferEligibleForRewards: Boolean = false,
        val isReportAbuseEnabled: Boolean = false
    ) : Parcelable
}
