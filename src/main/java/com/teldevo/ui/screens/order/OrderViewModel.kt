/*
 * Shows one booking and reacts to the user's actions on it. The screen state is a single State
 * value that is restored under STATE_KEY and is only ever replaced with copies through update.
 * Loading runs through loadOrder, which fetches the booking, optionally waits for customer support
 * info, and then hands the result to onOrderLoaded or handleError. A successful load can start
 * stories and weather loading. It also feeds the insurance flow, which builds a basket facade for
 * each distinct order. The orders feed triggers a reload each time its status turns to REFRESHING,
 * and user actions send tracking events and post routes.
 */
package com.teldevo.ui.screens.order

import app.activity.ActivityActionStore
import android.net.Uri
import android.os.Parcelable
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.keys.FragmentKeyFactory
import basket.BasketFacade
import basket.BasketFacadeInstanceHolder
import basket.BasketFacadeProvider
import basket.BasketItem
import baskettracking.BasketTracker
import bookingdetails.BookingTitleRoute
import bookingdetails.OrderArgs
import bookingdetails.PolicyRoute
import app.booking.policy.OrderEligibilityChecker
import app.errors.logging.ErrorLocalizer
import webview.BrowserLink
import cancellation.CancellationRoute
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.CustomerSupportInfo
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.model.orders.Order
import com.teldevo.shared.common.model.orders.OrderCost
import com.teldevo.shared.common.model.orders.PolicyItem
import com.teldevo.shared.common.tracking.TrackingScreen
import support.CustomerSupport
import remoteconfig.RemoteConfig
import remoteconfig.isEnabled
import app.navigation4.ActivityActionFactory
import environment.EnvironmentSettings
import app.injection.UserSession
import app.errors.logging.logException as logError
import app.config.keys.AppFeature
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.io.InvalidObjectException
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import androidx.lifecycle.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.await
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.WriteWith
import android.os.Parcel
import routes.OpenOrderRoute
import app.booking.orders.OrdersFeed
import app.booking.ui.PolicyAdapter
import forecast.DailyWeather
import forecast.MonthWeather
import forecast.WeatherRepository
import navigation.SignInBottomSheetDialogRouteFactory
import receipt.PaymentReceiptRoute
import routes.OffersCollector
import routes.OpenCustomTabRouteFactory
import routes.OpenDetailsMapRouteFactory
import routes.OpenDetailsRouteFactory
import share.ShareRoute
import app.state.MutableCalendarState
import stories.StoriesRepository
import storytracking.StoryElementsTracker
import model.StoryItem
import app.tracking.TrackScreen
import tracking.Tracker
import app.savedstate.BaseViewModel
import app.savedstate.ScreenTrackingData
import app.mapping.HtgParagraph

/**
 * The details of one booking (the one the route names): its dates, place, price, policies,
 * weather and stories of the place, the transfers and the travel-insurance add-on, and what the
 * user can do with it (share, download, add to the calendar, cancel, contact the provider).
 */
@TrackScreen(TrackingScreen.BOOKING_DETAILS)
class OrderViewModel(
    override var tracker: Tracker,
    private val ordersFeed: OrdersFeed,
    private val customerSupport: CustomerSupport,
    private val remoteConfig: RemoteConfig,
    private val storiesRepository: StoriesRepository,
    private val weatherRepository: WeatherRepository,
    private val resolveDeepLinkActivityActionFactory: ActivityActionFactory,
    private val activityActionHandler: ActivityActionStore,
    private val openDetailsRouteFactory: OpenDetailsRouteFactory,
    private val storyElementsTracker: StoryElementsTracker,
    private val userSession: UserSession,
    private val sdkEnvironmentSettings: EnvironmentSettings,
    private val bookingSharingInteractor: OrderEligibilityChecker,
    private val openWelcomePickupsTabRouteFactory: OffersCollector,
    private val openDetailsMapRouteFactory: OpenDetailsMapRouteFactory,
    private val openCustomTabRouteFactory: OpenCustomTabRouteFactory,
    private val basketFacadeProvider: BasketFacadeProvider,
    private val basketFacadeInstanceHolder: BasketFacadeInstanceHolder,
    private val checkoutRouteFactory: FragmentKeyFactory<FragmentKeyFactory.Args>,
    private val signInRouteFactory: SignInBottomSheetDialogRouteFactory,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel(savedStateHandle),
    PolicyAdapter.OnPolicyClickListener {

    /**
     * bookingKey, scrollTarget and referrer from these args drive loading, the initial scroll and
     * the screen-view event.
     */
    val args: OpenOrderRoute.Args = OrderArgs.from(savedStateHandle)

    val loading: ObservableBoolean = ObservableBoolean(false)
    /**
     * Mobility visibility is read once, here, and nothing below updates it, whereas
     * isAuthenticated is read again on each load. A restored state has no stories, because
     * StoryItemsParceler writes none.
     */
    private val stateStore: MutableCalendarState<State> =
        restoreLiveData(
            MutableCalendarState(
                State(
                    scrollTo = ScrollTarget.fromName(args.scrollTarget),
                    storyItems = emptyList(),
                    order = null,
                    weather = null,
                    isSharingAvailable = false,
                    urlToSave = null,
                    externalUriString = null,
                    isMobilityVisible = remoteConfig.isEnabled(AppFeature.Mobility),
                    isAuthenticated = userSession.hasToken(),
                    insuranceBasket = null
                )
            ),
            STATE_KEY
        )

    /** The screen's state; it always has a value. */
    val viewState: MutableCalendarState<State> get() = stateStore

    /** True while the loading of the booking has failed and nothing can be shown. */
    val errorVisible = MutableLiveData(false)

    /**
     * tryEmit never suspends. With a collector, one message can wait in the buffer and a second
     * one sent before it is taken is dropped. With no collector, messages are lost.
     */
    private val messageEvents = MutableSharedFlow<String>(extraBufferCapacity = 1)

    /** Messages to show in a dialog: the booking's price lines, the failures of reloading it. */
    val messages: Flow<String> = messageEvents

    /** True while the booking's PDF is being prepared. */
    val pdfLoading = MutableStateFlow(false)

    /** Each time a (re)loaded booking has been applied. */
    val orderRefreshed = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    // Both are set once the insurance basket facade has been created.
    private var basket: BasketFacade? = null
    /**
     * onInsuranceLinkClick reads this without a check, so it must only run after the insurance
     * flow has created a facade; otherwise access throws.
     */
    private lateinit var basketTracker: BasketTracker

    /**
     * Holds the running load so that a new load cancels it, and only the latest load's result
     * reaches the state.
     */
    private var orderJob: Job? = null

    /** The market's customer support, once loaded. */
    var customerSupportInfo: CustomerSupportInfo? = null
        /**
         * Set only when BrandCustomerSupport is enabled, by the doOnNext in buildOrderSingle.
         */
        private set

    public override val trackingData: ScreenTrackingData = TrackingScreen.BOOKING_DETAILS.remember()

    init {
        // distinctUntilChanged sits before the filter, so a run of repeated REFRESHING values
        // causes one reload until another status comes in between. An error is logged and ends
        // this collection, and after that no further reloads come from the feed.
        launch {
            ordersFeed.state()
                .observeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .filter { it == OrdersFeed.OrderStatus.REFRESHING }
                .asFlow()
                .catch { logError(it, AppErrorCategory.booking) }
                .collect { loadOrder() }
        }
        // The first load starts immediately and does not wait for the feed to report REFRESHING.
        loadOrder()
        trackScreenView()
        // The Insurance flag is read once at construction, so enabling it later has no effect on
        // this screen.
        if (remoteConfig.isEnabled(AppFeature.Insurance)) {
            observeStateUpdates()
        }
    }

    /**
     * Authentication is refreshed, and loading cleared, even when the order turns out to have no
     * details.
     */
    private fun onOrderLoaded(order: Order) {
        stateStore.update {
            it.copy(isAuthenticated = userSession.hasToken())
        }
        loading.set(false)
        // A result without details leaves the previous order in place, so handleError shows a
        // message if an earlier order exists, or the error view on first load.
        if (order.hasDetails) {
            errorVisible.value = false
            stateStore.update {
                it.copy(order = order, isSharingAvailable = bookingSharingInteractor.isEligible(order))
            }
            // Emitted after the state holds the new order, so listeners see it.
            orderRefreshed.tryEmit(Unit)
            if (remoteConfig.isEnabled(AppFeature.PostBookingStory)) {
                loadLocationStories(order)
            }
            if (remoteConfig.isEnabled(AppFeature.BookingDetailsWeather)) {
                loadDaysUntilArrival(order)
            }
        } else {
            handleError(InvalidObjectException(ERROR_NO_DETAILS))
        }
    }

    /**
     * Cancellation is still posted to the UI but is never logged. Without a booking on screen the
     * error view shows; with one, the message does.
     */
    private fun handleError(e: Throwable) {
        // Every error, including cancellation, is posted before the visibility decision.
        postError(e)
        if (stateStore.value.order == null) {
            errorVisible.value = true
        } else {
            // The message falls back to the class name, so an exception with a null message shows,
            // for example, "IllegalStateException".
            messageEvents.tryEmit(e.message ?: e.javaClass.simpleName)
        }
        if (e is CancellationException) {
            return
        }
        logError(e, AppErrorCategory.booking)
    }

    /**
     * Nothing is toggled here. The method only tracks the isSelected of the basket item currently
     * in state, and does nothing without one.
     */
    fun onInsuranceToggled() {
        val insuranceBasket = stateStore.value.insuranceBasket ?: return
        basketTracker.trackToggle(insuranceBasket.isSelected)
    }

    fun openDirections() {
        trackEvent(tracker, ACTION_NAME_BOOKING_DETAILS, ACTION_NAME_OPEN_DIRECTIONS)
    }

    override fun trackScreenView() {
        // The event name is an empty string and the value is the referrer taken from the args.
        trackEvent(tracker, ACTION_NAME_BOOKING_DETAILS, ACTION_NAME_OPEN, "", args.referrer.value)
    }

    private fun trackEvent(
        tracker: Tracker,
        category: String,
        action: String,
        name: String? = null,
        value: String? = null,
    ) {
        // Every event uses the screen from trackingData, so all of them are attributed to
        // BOOKING_DETAILS.
        tracker
            .structured(trackingData.screen)
            .categoryAndAction(category, action, name, value)
            .track()
    }

    fun openPropertyDetails() {
        trackEvent(tracker, ACTION_NAME_BOOKING_DETAILS, ACTION_NAME_OPEN_PROPERTY_DETAILS)
    }

    /**
     * The booking is fetched on the computation scheduler and delivered on the main thread.
     */
    private fun buildOrderSingle(): Single<Order> =
        ordersFeed
            .postBooking(args.bookingKey)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .run {
                // combineLatest emits only once both sources have emitted, and firstOrError keeps
                // the first pair. The load therefore completes only after support info arrives. If
                // the support source completes without a value, the load fails with
                // NoSuchElementException.
                if (remoteConfig.isEnabled(AppFeature.BrandCustomerSupport)) {
                    val customerSupportObservable = customerSupport.observeInfo()
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext { customerSupportInfo = it }
                    Observable
                        .combineLatest(
                            toObservable(),
                            customerSupportObservable,
                            BiFunction { order: Order, info: CustomerSupportInfo -> PickOrder(order, info) }
                        )
                        .firstOrError()
                } else {
                    this
                }
            }

    /**
     * Example: with bookingBaseUrl ".../bookings" and orderId "B1", the result is
     * ".../bookings/B1".
     */
    private fun buildShareUrl(order: Order): String = "${sdkEnvironmentSettings.bookingBaseUrl}/${order.orderId}"

    private fun loadOrder() {
        // Loading is set before the previous job is cancelled, because a cancelled job leaves
        // loading untouched and the new job becomes responsible for clearing it.
        loading.set(true)
        orderJob?.cancel()
        orderJob = launch {
            try {
                val order = buildOrderSingle().await()
                onOrderLoaded(order!!)
            } catch (e: Exception) {
                // A superseded load throws a cancellation, which is ignored so that it neither
                // clears loading nor shows an error over the new load.
                if (e !is CancellationException && e !is kotlinx.coroutines.CancellationException) {
                    loading.set(false)
                    handleError(e)
                }
            }
        }
    }

    private fun observeStateUpdates() {
        // Clears any basket item restored from saved state, so an item from an earlier session is
        // not shown before its facade exists.
        stateStore.update { it.copy(insuranceBasket = null) }
        launch {
            // Only changes to the order pass. An equal order from a reload keeps the current
            // facade, while a different one makes a new facade, and flatMapLatest then drops the
            // updates of the old one.
            stateStore.asFlow()
                .map { it.order }
                .filterNotNull()
                .distinctUntilChanged()
                .flatMapLatest { order ->
                    val facade = basketFacadeProvider.create(order)
                    // basket and basketTracker are set before any update is collected, so once
                    // insuranceBasket is non-null the tracker is ready for onInsuranceToggled.
                    basketFacadeInstanceHolder.hold(facade)
                    basket = facade
                    basketTracker = facade.tracker
                    facade.basketUpdates()
                }
                .map { it.firstOrNull() }
                .collect { insuranceBasket ->
                    stateStore.update { it.copy(insuranceBasket = insuranceBasket) }
                }
        }
    }

    /**
     * The stories of the booking's place. A failed load clears them, so stories from an earlier
     * order are never left showing.
     */
    private fun loadLocationStories(order: Order) {
        // A null result becomes an empty list. A failure, cancellation included, also clears the
        // stories, but only non-cancellation failures are logged.
        launch {
            try {
                val stories = storiesRepository.stories(order)
                stateStore.update { it.copy(storyItems = stories.orEmpty()) }
            } catch (e: Exception) {
                stateStore.update { it.copy(storyItems = emptyList()) }
                if (e !is CancellationException && e !is kotlinx.coroutines.CancellationException) {
                    logError(e, AppErrorCategory.booking)
                }
            }
        }
    }

    /**
     * Counts calendar days from today to the check-in: today the 10th and check-in the 13th gives
     * 3, a past check-in a negative number; the weather of the booking's place follows.
     */
    private fun loadDaysUntilArrival(order: Order) {
        // Without a check-in or a locationId, no weather is loaded and the weather state stays as
        // it was.
        val checkIn = order.checkIn ?: return
        // The check-in date is taken in UTC but compared with today in the device's zone, so near
        // midnight the count can differ by one.
        val checkInDate = checkIn.toInstant().atZone(ZoneId.of("UTC")).toLocalDate()
        val daysLeft = ChronoUnit.DAYS.between(LocalDate.now(), checkInDate)
        // The title is locationTrailEnd, else shortLocation, else an empty string.
        loadWeather(order.locationId ?: return, order.locationTrailEnd ?: order.shortLocation.orEmpty(), daysLeft)
    }

    fun loadWeather(destination: String, title: String, daysUntilArrival: Long) {
        launch {
            // Loading is shown while null marks no forecast or a failed one.
            stateStore.update { it.copy(weather = Weather.Loading) }
            try {
                val forecast = weatherRepository.forecast(destination)
                stateStore.update {
                    // Daily data is preferred for near arrivals, monthly data otherwise
                    val weather = if (forecast?.daily != null && daysUntilArrival < 8L) {
                        Weather.Daily(title, forecast.daily)
                    } else if (forecast?.monthly != null) {
                        Weather.Month(title, forecast.monthly)
                    } else if (forecast?.daily != null) {
                        Weather.Daily(title, forecast.daily)
                    } else {
                        null
                    }
                    it.copy(weather = weather)
                }
            } catch (e: kotlinx.coroutines.CancellationException) {
                stateStore.update { it.copy(weather = null) }
                // Weather is cleared and the cancellation rethrown so the coroutine still ends as
                // cancelled. Other failures only clear the weather.
                throw e
            } catch (e: Exception) {
                stateStore.update { it.copy(weather = null) }
            }
        }
    }

    fun downloadAsPdf() {
        trackEvent(tracker, ACTION_NAME_BOOKING_DETAILS, ACTION_NAME_DOWNLOAD_AS_PDF)
        val order = stateStore.value.order
        // Without a booking only the tracking happens. Both loading flags stay set until
        // hideLoading or onExternalUriOpened clears them.
        if (order != null) {
            loading.set(true)
            pdfLoading.value = true
            stateStore.update { it.copy(urlToSave = buildShareUrl(order)) }
        }
    }

    fun openInsuranceCheckout() {
        // All three values are required; any one missing ends the method silently, without
        // tracking.
        val basketFacade = basket ?: return
        val insuranceBasket = stateStore.value.insuranceBasket ?: return
        val offerId = stateStore.value.order?.offerId ?: return
        basketTracker.trackCheckout()
        launch {
            // checkout runs inside the coroutine, and the route is posted only after it returns.
            postRoute(checkoutRouteFactory.create(basketFacade.checkout(insuranceBasket, offerId)))
        }
    }

    fun onInsuranceLinkClick(link: HtgParagraph.HtgParagraphPart) {
        basketTracker.trackLinkClick()
        // A link without a value is still tracked, but nothing is opened.
        link.link?.value?.let {
            postRoute(openCustomTabRouteFactory.create(OpenCustomTabRouteFactory.OpenCustomTabRequest(it)))
        }
    }

    fun addToCalendar() {
        trackEvent(tracker, ACTION_NAME_BOOKING_DETAILS, ACTION_NAME_ADD_TO_CALENDAR)
    }

    fun clearScrollTarget() {
        // The scroll target from the args otherwise stays in the state and would come back with a
        // restored state.
        stateStore.update { it.copy(scrollTo = null) }
    }

    fun openCheckIn() {
        trackEvent(tracker, ACTION_NAME_BOOKING_DETAILS, ACTION_NAME_OPEN_CHECK_IN)
    }

    fun openCheckOut() {
        trackEvent(tracker, ACTION_NAME_BOOKING_DETAILS, ACTION_NAME_OPEN_CHECK_OUT)
    }

    fun openCostBreakdown(orderCost: OrderCost) {
        trackEvent(tracker, ACTION_NAME_BOOKING_DETAILS, ACTION_NAME_OPEN_COST_BREAKDOWN)
        // Example: the items Room with "€100" and Tax with "€10" give "Room: €100\nTax: €10". An
        // empty list emits an empty string.
        messageEvents.tryEmit(orderCost.items.joinToString("\n") { "${it.label}: ${it.formatted}" })
    }

    fun openCustomerSupport() {
        trackEvent(tracker, ACTION_NAME_BOOKING_DETAILS, ACTION_NAME_OPEN_CUSTOMER_SUPPORT)
    }

    fun isBookingDetailsActionsEnabled(): Boolean = remoteConfig.isEnabled(AppFeature.BookingDetailsActions)

    fun openMap() {
        val order = stateStore.value.order
        // Without a geo location nothing is tracked. Without an orderOffer the event is tracked,
        // but the return inside the arguments ends the method before a route is posted.
        val orderGeoLocation = order?.geoLocation ?: return
        trackEvent(tracker, ACTION_NAME_BOOKING_DETAILS, ACTION_NAME_OPEN_MAP)
        postRoute(
            openDetailsMapRouteFactory.create(
                OpenDetailsMapRouteFactory.Args(
                    geoLocation = orderGeoLocation,
                    position = 0,
                    title = order.accommodationType,
                    location = order.locationTrailEnd,
                    offer = order.orderOffer ?: return,
                )
            )
        )
    }

    fun openTransfers() {
        // Tracking happens before the order check, so a tap without a booking is tracked but opens
        // nothing.
        if (!stateStore.value.isMobilityVisible) return
        trackEvent(tracker, ACTION_NAME_MOBILITY, ACTION_NAME_MOBILITY_TAP, ACTION_OPEN_TRANSFERS)
        val order = stateStore.value.order ?: return
        postRoute(openWelcomePickupsTabRouteFactory.createRoute(OffersCollector.Item.fromOrder(order)))
    }

    fun trackTransfersImpression() {
        if (!stateStore.value.isMobilityVisible) return
        trackEvent(tracker, ACTION_NAME_MOBILITY, ACTION_NAME_MOBILITY_IMPRESSION, ACTION_OPEN_TRANSFERS)
    }

    fun onExternalUriOpened(uriString: String) {
        // Also ends both loading indicators started by downloadAsPdf.
        stateStore.update(ApplyQuery(uriString))
        loading.set(false)
        pdfLoading.value = false
    }

    fun hideLoading() {
        loading.set(false)
        pdfLoading.value = false
    }

    fun clearDisplayState() {
        stateStore.update(ResetExternalUri)
    }

    /** The PDF's page is being loaded: the state forgets it, so it is loaded only once. */
    fun onPdfLoading() {
        stateStore.update(ResetUrlToSave)
    }

    fun openOrderTitle() {
        // Clears urlToSave as well; a missing title is passed on as an empty string.
        stateStore.update(ResetUrlToSave)
        stateStore.value.order?.let {
            val title = it.title.orEmpty()
            postRoute(BookingTitleRoute(BookingTitleRoute.Args(title)))
        }
    }

    fun openPropertyReview(order: Order?) {
        // Uses the order passed in rather than the state's. When isPropertyReviewNeeded is true,
        // propertyReviewUrl must be non-null, or the !! throws.
        if (order != null && order.isPropertyReviewNeeded) {
            trackEvent(tracker, ACTION_NAME_BOOKING_DETAILS, ACTION_NAME_REVIEW_TAP)
            postRoute(
                openCustomTabRouteFactory.create(
                    OpenCustomTabRouteFactory.OpenCustomTabRequest(
                        order.propertyReviewUrl!!,
                        TrackingScreen.BOOKING_PROPERTY_REVIEW
                    )
                )
            )
        }
    }

    fun refresh() {
        loadOrder()
    }

    fun shareBooking() {
        trackEvent(tracker, ACTION_NAME_BOOKING_DETAILS, ACTION_NAME_SHARE)
        // The share is tracked even when there is no booking to share.
        stateStore.value.order?.let { postRoute(ShareRoute(ShareRoute.Args(buildShareUrl(it)))) }
    }

    fun openOfferDetails() {
        // Without an offer id nothing happens, not even tracking; openPropertyDetails supplies the
        // tracking event.
        stateStore.value.order?.obtainOfferId()?.let { feedContentId ->
            openPropertyDetails()
            postRoute(
                openDetailsRouteFactory.create(
                    OpenDetailsRouteFactory.Args(
                        SearchFeedIndex(feedContentId),
                        OpenDetailsRouteFactory.Type.STATIC_OFFERS,
                        DETAILS_SOURCE_BOOKING,
                    )
                )
            )
        }
    }

    /** Signing in shows the booking's parts that need the user (its cancellation policy). */
    fun onSignInClick() {
        postRoute(signInRouteFactory.create())
    }

    fun onStoryItemTapped(item: StoryItem, url: String) {
        // A tap and a view both open the deep link; they differ only in which tracker method
        // records them.
        openDeepLink(url)
        storyElementsTracker.trackClick(trackingData.screen, item, url)
    }

    fun onStoryItemViewed(item: StoryItem, url: String) {
        openDeepLink(url)
        storyElementsTracker.trackElementLinkClick(trackingData.screen, item.storyElement, url)
    }

    fun trackWeatherImpression() {
        // Loading and null send no event.
        val action = when (stateStore.value.weather) {
            is Weather.Daily -> ACTION_NAME_WEATHER_DAY
            is Weather.Month -> ACTION_NAME_WEATHER_MONTH
            else -> return
        }
        trackEvent(tracker, ACTION_NAME_BOOKING_DETAILS, action)
    }

    fun openPaymentReceipt(browserLink: BrowserLink) {
        postRoute(
            PaymentReceiptRoute(
                browserLink,
                TrackingScreen.BOOKING_DETAILS_PAYMENT_RECEIPT
            )
        )
    }

    override fun onPolicyClick(item: PolicyItem) {
        val order = stateStore.value.order
        // A cancellation item with no booking loaded falls through to the generic PolicyRoute.
        if (item.itemType == PolicyItem.Type.CANCELLATION && order != null) {
            postRoute(CancellationRoute(order))
        } else {
            postRoute(PolicyRoute(item, tracker))
        }
    }

    private fun openDeepLink(deepLink: String) {
        val uri = Uri.parse(deepLink)
        // The action is passed false and an empty callback, and is posted through the activity
        // action store rather than as a route.
        activityActionHandler.postActivityAction(
            resolveDeepLinkActivityActionFactory
                .create(uri, false) { }
        )
    }

    private fun MutableCalendarState<State>.update(change: (State) -> State) {
        // Each change reads the latest value and replaces it, so changes made one after another
        // build on each other.
        value = change(value)
    }

    enum class ScrollTarget {
        RECOMMENDATIONS,
        WEATHER;

        companion object {
            /**
             * Matching ignores case, so "weather" gives WEATHER. Null or an unknown name gives
             * null, which means no scroll.
             */
            fun fromName(name: String?): ScrollTarget? = entries
                .firstOrNull { it.name.equals(name, ignoreCase = true) }
        }
    }

    /**
     * The weather of the booking's place: [Loading] while it loads, the next days' forecast for a
     * near arrival, else the month's average. Parcelable so it can be stored as part of State.
     */
    sealed class Weather : Parcelable {
        /**
         * Loading carries no data, so a single object is enough for it.
         */
        @Parcelize
        data object Loading : Weather()

        @Parcelize
        data class Daily(
            val title: String,
            val rows: List<DailyWeather>
        ) : Weather()

        @Parcelize
        data class Month(
            val title: String,
            val month: MonthWeather
        ) : Weather()
    }

    /**
     * Every field has a default, but the constructor call above sets all of them explicitly.
     */
    @Parcelize
    data class State(
        val scrollTo: ScrollTarget? = null,
        val storyItems: @WriteWith<StoryItemsParceler> List<StoryItem> = emptyList(),
        val order: Order? = null,
        val weather: Weather? = null,
        val isSharingAvailable: Boolean = false,
        val urlToSave: String? = null,
        val externalUriString: String? = null,
        val isMobilityVisible: Boolean = false,
        val isAuthenticated: Boolean = false,
        val insuranceBasket: BasketItem? = null
    ) : Parcelable

    /** Stories are not kept with the state: they are loaded again with the booking. */
    object StoryItemsParceler : Parceler<List<StoryItem>> {
        /**
         * Reading always yields an empty list and writing writes nothing, so the two stay
         * consistent.
         */
        override fun create(parcel: Parcel): List<StoryItem> = emptyList()
        override fun List<StoryItem>.write(parcel: Parcel, flags: Int) = Unit
    }

    companion object {
        /**
         * The key under which the state is saved and restored; changing it loses the state saved
         * under the old key.
         */
        private const val STATE_KEY = "order_view_model_state"
        /**
         * Shown as the message when an earlier booking is already on screen.
         */
        private const val ERROR_NO_DETAILS = "The loaded order does not have details."
        private const val DETAILS_SOURCE_BOOKING = "booking"

        /**
         * Category of every booking-details event; the names below are the actions.
         */
        private const val ACTION_NAME_BOOKING_DETAILS = "booking_details"
        private const val ACTION_NAME_OPEN = "open"
        private const val ACTION_NAME_OPEN_PROPERTY_DETAILS = "open_property_details"
        private const val ACTION_NAME_OPEN_DIRECTIONS = "open_directions"
        private const val ACTION_NAME_DOWNLOAD_AS_PDF = "download_as_pdf"
        private const val ACTION_NAME_OPEN_MAP = "open_map"
        private const val ACTION_NAME_REVIEW_TAP = "review_tap"
        private const val ACTION_NAME_SHARE = "share"
        private const val ACTION_NAME_WEATHER_MONTH = "weather_month_impression"
        private const val ACTION_NAME_WEATHER_DAY = "weather_day_impression"
        private const val ACTION_NAME_ADD_TO_CALENDAR = "add_to_calendar"
        private const val ACTION_NAME_OPEN_CHECK_IN = "open_check_in"
        private const val ACTION_NAME_OPEN_CHECK_OUT = "open_check_out"
        private const val ACTION_NAME_OPEN_COST_BREAKDOWN = "open_cost_breakdown"
        private const val ACTION_NAME_OPEN_CUSTOMER_SUPPORT = "open_customer_support"

        /**
         * Mobility events use this category with "transfers" as their event name.
         */
        private const val ACTION_NAME_MOBILITY = "mobility"
        private const val ACTION_NAME_MOBILITY_TAP = "tap"
        private const val ACTION_NAME_MOBILITY_IMPRESSION = "impression"
        private const val ACTION_OPEN_TRANSFERS = "transfers"
    }
}

/** The address of the user's bookings, e.g. of one booking: "$bookingBaseUrl/B1". */
val EnvironmentSettings.bookingBaseUrl: String
    get() = userBaseUrl.trimEnd('/') + "/bookings"
