package com.teldevo.ui.screens.order

import app.activity.ActivityActionStore
import android.net.Uri
import android.os.Parcelable
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.SavedStateHandle
import basket.BasketFacade
import basket.BasketFacadeInstanceHolder
import basket.BasketFacadeProvider
import baskettracking.BasketTracker
import bookingdetails.BookingTitleRoute
import bookingdetails.OrderArgs
import bookingdetails.PolicyRoute
import app.booking.policy.OrderEligibilityChecker
import app.booking.policy.PolicyItemMapper
import browser.BrowserLink
import cancellation.CancellationRoute
import com.teldevo.feature.story.api.StoryElementsType
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.CustomerSupportInfo
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.model.orders.Order
import com.teldevo.shared.common.model.orders.OrderCost
import com.teldevo.shared.common.model.orders.PolicyItem
import com.teldevo.shared.common.search.SearchParamsBuilder
import com.teldevo.shared.common.tracking.TrackingScreen
import common.RichText
import common.toLocalDate
import support.CustomerSupport
import remoteconfig.RemoteConfig
import remoteconfig.isEnabled
import costbreakdown.CostBreakdownArgs
import app.costs.OpenCostsAction
import app.navigation4.ActivityActionFactory
import environment.EnvironmentProvider
import app.injection.MarketSettingsImpl
import app.injection.UserSession
import errors.logError
import app.config.keys.AppFeature
import info.ContactFormInputItem
import insurance.Basket
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.io.InvalidObjectException
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.await
import kotlinx.parcelize.Parcelize
import orderfetch.BookingKey
import orderfetch.OrderFetchResult
import orderfetch.OrderFetcherFactory
import orderfetch.toWeather
import app.booking.orders.OrdersFeed
import app.booking.ui.PolicyAdapter
import receipt.PaymentReceiptRoute
import routes.CheckoutRouteFactory
import routes.OffersCollector
import routes.OpenCustomTabRouteFactory
import routes.OpenDetailsMapRouteFactory
import routes.OpenDetailsRouteFactory
import routes.OpenOrderRoute
import share.ShareRoute
import app.state.MutableCalendarState
import storeflow.CalendarStateFlow
import stories.HtgParagraphPartItem
import stories.StoryElementsInteractorFactory
import storetracking.StoryElementsTracker
import storeutils.asFlow
import storeutils.toFlow
import storeutils.update
import app.tracking.TrackScreen
import tracking.Tracker
import app.savedstate.BaseViewModel
import app.savedstate.ScreenTrackingData
import weather.MonthWeather
import weather.WeatherDay

@TrackScreen(TrackingScreen.BOOKING_DETAILS)
class OrderViewModel(
    override val tracker: Tracker,
    private val ordersFeed: OrdersFeed,
    private val customerSupport: CustomerSupport,
    private val remoteConfig: RemoteConfig,
    private val storyElementsInteractorFactory: StoryElementsInteractorFactory,
    private val resolveDeepLinkActivityActionFactory: ActivityActionFactory,
    private val activityActionHandler: ActivityActionStore,
    private val openDetailsRouteFactory: OpenDetailsRouteFactory,
    private val storyElementsTracker: StoryElementsTracker,
    private val userSession: UserSession,
    private val environmentProvider: EnvironmentProvider,
    private val sdkEnvironmentSettings: MarketSettingsImpl,
    private val bookingSharingInteractor: OrderEligibilityChecker,
    private val openWelcomePickupsTabRouteFactory: OffersCollector,
    private val openDetailsMapRouteFactory: OpenDetailsMapRouteFactory,
    private val openCustomTabRouteFactory: OpenCustomTabRouteFactory,
    private val basketFacadeProvider: BasketFacadeProvider,
    private val basketFacadeInstanceHolder: BasketFacadeInstanceHolder,
    private val checkoutRouteFactory: CheckoutRouteFactory,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel(savedStateHandle),
    PolicyAdapter.OnPolicyClickListener {

    /**
     * Read once from the saved-state handle. bookingKey and referrer come from here.
     */
    val args: OpenOrderRoute.Args = OrderArgs.from(savedStateHandle)

    val loading: ObservableBoolean = ObservableBoolean(false)
    /**
     * The scroll target comes from route args. Mobility visibility is read from remote config only
     * once, here.
     */
    private val stateStore: MutableCalendarState =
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
                    isAuthenticated = userSession.isAuthenticated,
                    insuranceBasket = null
                )
            ),
            STATE_KEY
        )

    val state: CalendarStateFlow = stateStore.asFlow()

    // Both are set once the insurance basket facade has been created.
    private var basket: BasketFacade? = null
    /**
     * Set only in observeStateUpdates. Reading it before a facade exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var basketTracker: BasketTracker

    private var orderJob: Job? = null

    val customerSupportInfo: CustomerSupportInfo
        get() = customerSupport.info

    override val trackingData: ScreenTrackingData
        get() = createTrackingData(TrackingScreen.BOOKING_DETAILS)

    init {
        launch {
            // Each refreshing update from the feed reloads the order. An error is logged and ends
            // this observation, and the screen keeps its current state.
            ordersFeed.orderUpdates()
                .observeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .filter { it.isRefreshing() }
                .asFlow()
                .catch { logError(it, AppErrorCategory.booking()) }
                .collect { loadOrder() }
        }
        // The first load runs without waiting for a feed update.
        loadOrder()
        trackScreenView()
        if (remoteConfig.isEnabled(AppFeature.BookingDetailsWeather)) {
            loadDaysUntilArrival()
        }
        if (remoteConfig.isEnabled(AppFeature.Insurance)) {
            observeStateUpdates()
        }
    }

    private fun onOrderLoaded(order: Order) {
        // Authentication is re-read on every load, since the value sampled at construction can be
        // out of date.
        stateStore.update {
            it.copy(isAuthenticated = userSession.isAuthenticated)
        }
        loading.set(false)
        // An order without details is reported as an error. The previous order stays in state, and
        // loading is already cleared.
        if (order.hasDetails) {
            stateStore.update {
                it.copy(order = order, isSharingAvailable = bookingSharingInteractor.isSharingAvailable(order))
            }
            if (remoteConfig.isEnabled(AppFeature.PostBookingStory)) {
                loadLocationStories(order.locationId)
            }
        } else {
            handleError(InvalidObjectException(ERROR_NO_DETAILS))
        }
    }

    /**
     * Cancellation is still posted to the UI but is never logged.
     */
    private fun handleError(e: Throwable) {
        postError(e)
        if (e is CancellationException) {
            return
        }
        logError(e, AppErrorCategory.booking())
    }

    fun onInsuranceToggled() {
        // insuranceBasket is cleared when observation starts and only set from facade updates, so
        // by then basketTracker has been assigned.
        val insuranceBasket = state.value.insuranceBasket ?: return
        basketTracker.trackToggle(insuranceBasket.isSelected)
    }

    fun openDirections() {
        trackEvent(tracker, ACTION_NAME_BOOKING_DETAILS, ACTION_NAME_OPEN_DIRECTIONS)
    }

    private fun trackScreenView() {
        trackEvent(tracker, ACTION_NAME_BOOKING_DETAILS, ACTION_NAME_OPEN, "", args.referrer.value)
    }

    private fun trackEvent(
        tracker: Tracker,
        category: String,
        action: String,
        name: String? = null,
        value: String? = null,
    ) {
        tracker
            .screen(trackingData.screenName)
            .event(category, action, name, value)
            .send()
    }

    fun openPropertyDetails() {
        trackEvent(tracker, ACTION_NAME_BOOKING_DETAILS, ACTION_NAME_OPEN_PROPERTY_DETAILS)
    }

    /**
     * With BrandCustomerSupport on, the Single waits until customer support info has emitted at
     * least once, but only the order is passed on. firstOrError makes it fail with
     * NoSuchElementException if either stream completes before both have emitted.
     */
    private fun buildOrderSingle(): Single<Order> =
        ordersFeed
            .getOrder(args.bookingKey)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .run {
                if (remoteConfig.isEnabled(AppFeature.BrandCustomerSupport)) {
                    val customerSupportObservable = customerSupport.infoUpdates()
                    Observable
                        .combineLatest(
                            toObservable(),
                            customerSupportObservable,
                            BiFunction { order: Order, _: CustomerSupportInfo -> order }
                        )
                        .firstOrError()
                } else {
                    this
                }
            }

    /**
     * With base URL B and orderId 42 this gives "B/42". Sharing and PDF download use the same URL.
     */
    private fun buildShareUrl(order: Order): String = "${sdkEnvironmentSettings.bookingBaseUrl}/${order.orderId}"

    /**
     * A new load cancels the previous one, so a slower, older response can never overwrite a newer
     * order.
     */
    private fun loadOrder() {
        loading.set(true)
        orderJob?.cancel()
        orderJob = launch {
            try {
                val order = buildOrderSingle().await()
                onOrderLoaded(order!!)
            } catch (e: Exception) {
                // Cancellation here comes from a superseded load or a cleared scope, so it is
                // ignored silently.
                if (e !is CancellationException) {
                    handleError(e)
                }
            }
        }
    }

    private fun observeStateUpdates() {
        // Clears any basket carried over in saved state, since basket and basketTracker are not
        // set again until a facade is created in this instance.
        stateStore.update { it.copy(insuranceBasket = null) }
        launch {
            state.toFlow()
                .map { it.order }
                .filterNotNull()
                .distinctUntilChanged()
                .flatMapMerge { order ->
                    val facade = basketFacadeProvider.create(order)
                    // Assigned before basketUpdates is subscribed, so the field and tracker always
                    // refer to the latest order's facade.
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

    private fun loadLocationStories(locationId: String?) {
        // A null location, like a failed load, clears the stories, so stories from an earlier
        // order are never left showing.
        if (locationId == null) {
            stateStore.update { it.copy(storyItems = emptyList()) }
            return
        }
        launch {
            try {
                val items = storyElementsInteractorFactory
                    .create(StoryElementsType.LOCATION)
                    .load(SearchParamsBuilder.forLocation(locationId))
                stateStore.update { it.copy(storyItems = items) }
            } catch (e: Exception) {
                stateStore.update { it.copy(storyItems = emptyList()) }
                if (e !is CancellationException) {
                    logError(e, AppErrorCategory.booking())
                }
            }
        }
    }

    private fun loadDaysUntilArrival() {
        launch {
            // null means still loading. Empty means the fetch failed or returned no result.
            stateStore.update { it.copy(weather = null) }
            val fetcher = try {
                val bookingKey = BookingKey(
                    userSession.userId!!,
                    args.bookingKey,
                )
                val apiClient = environmentProvider.environment.apiClient
                // Fetches right away. If creation or fetch fails, the state shows Empty before the
                // exception reaches the coroutine's handler.
                OrderFetcherFactory(bookingKey, apiClient).create().also { it.fetch() }
            } catch (e: Exception) {
                stateStore.update { it.copy(weather = Weather.Empty) }
                throw e
            }
            val result = fetcher.result

            if (result is OrderFetchResult.Success) {
                val summary = result.summary
                // A missing check-in time becomes an empty string instead of failing.
                val time = result.booking.checkInTimes.firstOrNull() ?: ""

                val checkInDate = toLocalDate(result.booking.checkInDate)
                // Counts calendar days from today. Today the 10th and check-in the 13th gives 3,
                // and a past check-in gives a negative number.
                val daysLeft = ChronoUnit.DAYS.between(LocalDate.now(), checkInDate)
                stateStore.update { it.copy(weather = summary.toWeather(daysLeft, time)) }
            } else {
                stateStore.update { it.copy(weather = Weather.Empty) }
            }
        }
    }

    /**
     * The event is tracked even when no order is loaded. Loading is cleared by onExternalUriOpened
     * or hideLoading.
     */
    fun downloadAsPdf() {
        trackEvent(tracker, ACTION_NAME_BOOKING_DETAILS, ACTION_NAME_DOWNLOAD_AS_PDF)
        val order = state.value.order
        if (order != null) {
            loading.set(true)
            stateStore.update { it.copy(urlToSave = buildShareUrl(order)) }
        }
    }

    /**
     * All three values must be present. Otherwise nothing happens, not even tracking.
     */
    fun openInsuranceCheckout() {
        val basketFacade = basket ?: return
        val insuranceBasket = state.value.insuranceBasket ?: return
        val offerId = state.value.order?.offerId ?: return
        basketTracker.trackCheckout()
        launchWithErrorHandling {
            postRoute(checkoutRouteFactory.create(basketFacade.checkout(insuranceBasket, offerId)))
        }
    }

    fun onInsuranceLinkClicked(link: RichText.Link) {
        basketTracker.trackLinkClick()
        link.url?.value?.let {
            postRoute(openCustomTabRouteFactory.create(OpenCustomTabRouteFactory.OpenCustomTabRequest(it)))
        }
    }

    fun addToCalendar() {
        trackEvent(tracker, ACTION_NAME_BOOKING_DETAILS, ACTION_NAME_ADD_TO_CALENDAR)
    }

    /**
     * The scroll target is one-shot. Clearing it after use keeps it from repeating when state is
     * emitted again.
     */
    fun clearScrollTarget() {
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
        postRoute(OpenCostsAction(CostBreakdownArgs(orderCost), false))
    }

    fun openCustomerSupport() {
        trackEvent(tracker, ACTION_NAME_BOOKING_DETAILS, ACTION_NAME_OPEN_CUSTOMER_SUPPORT)
    }

    fun isBookingDetailsActionsEnabled(): Boolean = remoteConfig.isEnabled(AppFeature.BookingDetailsActions)

    fun openMap() {
        val order = state.value.order
        // Without a geo location there is neither tracking nor navigation.
        val orderGeoLocation = order?.geoLocation ?: return
        trackEvent(tracker, ACTION_NAME_BOOKING_DETAILS, ACTION_NAME_OPEN_MAP)
        postRoute(
            openDetailsMapRouteFactory.create(
                OpenDetailsMapRouteFactory.OpenDetailsMapRoute(
                    point = orderGeoLocation,
                    accommodationType = order.accommodationType,
                    subtitle = order.locationTrailEnd,
                )
            )
        )
    }

    fun openTransfers() {
        // When mobility is hidden, taps are neither tracked nor routed.
        if (!state.value.isMobilityVisible) return
        trackEvent(tracker, ACTION_NAME_MOBILITY, ACTION_NAME_MOBILITY_TAP, ACTION_OPEN_TRANSFERS)
        state.value.order?.providerName
        postRoute(openWelcomePickupsTabRouteFactory.create(OffersCollector.Item.fromOrder(state.value.order)))
    }

    fun trackTransfersImpression() {
        if (!state.value.isMobilityVisible) return
        trackEvent(tracker, ACTION_NAME_MOBILITY, ACTION_NAME_MOBILITY_IMPRESSION, ACTION_OPEN_TRANSFERS)
    }

    fun onExternalUriOpened(uriString: String) {
        stateStore.update { it.copy(externalUriString = uriString) }
        loading.set(false)
    }

    fun hideLoading() {
        loading.set(false)
    }

    /**
     * externalUriString is one-shot and is reset once the view has handled it.
     */
    fun clearDisplayState() {
        stateStore.update { it.copy(externalUriString = null) }
    }

    fun openOrderTitle() {
        // Resets urlToSave so a pending PDF URL is not acted on again.
        stateStore.update { it.copy(urlToSave = null) }
        state.value.order?.let {
            val title = it.title.orEmpty()
            postRoute(BookingTitleRoute(BookingTitleRoute.Args(title)))
        }
    }

    fun openPropertyReview(order: Order?) {
        // The review URL is expected to be non-null whenever isPropertyReviewNeeded is true.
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
        state.value.order?.let { postRoute(ShareRoute(ShareRoute.Args(buildShareUrl(it)))) }
    }

    fun openOfferDetails() {
        state.value.order?.obtainOfferId()?.let { feedContentId ->
            openPropertyDetails()
            postRoute(
                openDetailsRouteFactory.create(
                    OpenDetailsRouteFactory.OpenDetailsRouteRequest(
                        SearchFeedIndex(feedContentId),
                        OpenDetailsRouteFactory.Source.STATIC_OFFERS,
                        DETAILS_SOURCE_BOOKING,
                        SearchParamsBuilder.forDisabledValidation(),
                        null
                    )
                )
            )
        }
    }

    fun openInfoScreen() {
        postRoute(ContactFormInputItem())
    }

    fun onStoryItemTapped(item: HtgParagraphPartItem, url: String) {
        openDeepLink(url)
        storyElementsTracker.trackItemTap(trackingData.screenName, item, url)
    }

    fun onStoryItemViewed(item: HtgParagraphPartItem, url: String) {
        openDeepLink(url)
        storyElementsTracker.trackItemView(trackingData.screenName, item, url)
    }

    fun trackWeatherImpression() {
        val action = when (state.value.weather) {
            is Weather.Daily -> ACTION_NAME_WEATHER_MONTH
            is Weather.Month -> ACTION_NAME_WEATHER_DAY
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
        val order = state.value.order
        // A cancellation policy opens the cancellation screen only when an order is loaded. Every
        // other case, including cancellation without an order, uses the generic policy route.
        if (item.itemType == PolicyItem.Type.CANCELLATION && order != null) {
            postRoute(CancellationRoute(order))
        } else {
            postRoute(PolicyRoute(item, tracker, PolicyItemMapper.ctaText(item.itemType)))
        }
    }

    private fun openDeepLink(deepLink: String) {
        val uri = Uri.parse(deepLink)
        activityActionHandler.handle(
            resolveDeepLinkActivityActionFactory
                .create(uri, false) { }
        )
    }

    enum class ScrollTarget {
        RECOMMENDATIONS,
        WEATHER;

        companion object {
            /**
             * Matching ignores case. A null or unknown name gives null, so no scroll happens.
             */
            fun fromName(name: String?): ScrollTarget? = entries
                .firstOrNull { it.name.equals(name, ignoreCase = true) }
        }
    }

    /**
     * Parcelable so it can be stored as part of State.
     */
    sealed class Weather : Parcelable {
        @Parcelize
        object Empty : Weather()

        @Parcelize
        data class Daily(
            val title: String,
            val days: List<WeatherDay>
        ) : Weather()

        @Parcelize
        data class Month(
            val title: String,
            val month: MonthWeather
        ) : Weather()
    }

    /**
     * Parcelable so the whole screen state can be kept in the SavedStateHandle under STATE_KEY.
     */
    @Parcelize
    data class State(
        val scrollTo: ScrollTarget? = null,
        val storyItems: List<HtgParagraphPartItem> = emptyList(),
        val order: Order? = null,
        val weather: Weather? = null,
        val isSharingAvailable: Boolean = false,
        val urlToSave: String? = null,
        val externalUriString: String? = null,
        val isMobilityVisible: Boolean = false,
        val isAuthenticated: Boolean = false,
        val insuranceBasket: Basket? = null
    ) : Parcelable

    companion object {
        private const val STATE_KEY = "order_view_model_state"
        private const val ERROR_NO_DETAILS = "The loaded order does not have details."
        private const val DETAILS_SOURCE_BOOKING = "booking"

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

        private const val ACTION_NAME_MOBILITY = "mobility"
        private const val ACTION_NAME_MOBILITY_TAP = "tap"
        private const val ACTION_NAME_MOBILITY_IMPRESSION = "impression"
        private const val ACTION_OPEN_TRANSFERS = "transfers"
    }
}
