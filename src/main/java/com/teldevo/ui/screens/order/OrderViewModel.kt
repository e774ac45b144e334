package com.teldevo.ui.screens.order

import tracking.Tracker
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import basket.Basket
import basket.awaitReady
import basket.createBasketFacade
import basket.insuranceFlow
import basket.toInsuranceBasket
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.orders.Order
import errors.logError
import flows.updateValue
import forecast.DayWeatherForecast
import forecast.Month
import insurance.InsuranceBasket
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.navigation3.NavigationRoute
import app.booking.orders.OrdersFeed
import payment.PaymentContract
import tracking.BookingTracking

@OptIn(ExperimentalCoroutinesApi::class)
class OrderViewModel @Inject constructor(
    val args: ScreenArgs.OrderArgs,
    val tracker: Tracker,
    val trackingData: TrackingData,
    private val ordersFeed: OrdersFeed,
    private val basketFactory: BasketFactory,
    private val bookingSharingInteractor: BookingSharingInteractor,
    private val basketInstanceHolder: BasketInstanceHolder,
    private val checkoutRouteFactory: CheckoutRouteFactory,
    private val storiesRepository: StoriesRepository,
    private val weatherRepository: WeatherRepository,
) : ViewModel() {

    private val mutableState = MutableStateFlow(
        State(null, emptyList(), null, null, false, null, null, false, false, null)
    )
    val state: StateFlow<State> = mutableState

    private var basket: Basket? = null
    private var basketTracker: BookingTracking? = null

    var route: NavigationRoute? = null
        private set

    init {
        // The first status value also triggers reload, and after that only crossings into or out
        // of REFRESHING do.
        viewModelScope.launch {
            // Reload whenever the order switches into or out of the refreshing status
            ordersFeed.status
                .distinctUntilChangedBy { status -> status == OrdersFeed.OrderStatus2.REFRESHING }
                .catch { throwable ->
                    if (throwable !is CancellationException) {
                        // After an error the collection ends, so later status changes no longer
                        // reload.
                        logError(throwable, AppErrorCategory.orders())
                    }
                }
                .collect { reload() }
        }
        viewModelScope.launch {
            // Every new order rebuilds the basket, and flatMapLatest cancels the insurance flow of
            // the previous one.
            mutableState
                .map { it.order }
                .filterNotNull()
                .flatMapLatest { order ->
                    val offerId = order.offerId ?: return@flatMapLatest flowOf(null)
                    val email = order.person?.email ?: return@flatMapLatest flowOf(null)
                    val basketFacade = basketFactory.createBasketFacade(offerId, args.bookingContext, tripParty = null)
                    // Assigned before awaitReady, so basket may already point at a facade whose
                    // insurance has not loaded yet.
                    basket = Basket(basketFacade, email, Basket.Source.OrderBookingDetails)
                    basketFacade.awaitReady()
                    basketFacade.insuranceFlow()
                }
                .map { it?.toInsuranceBasket() }
                .collect { insuranceBasket ->
                    if (insuranceBasket != null) {
                        basketTracker = BookingTracking(
                            tracker,
                            trackingData.screen,
                            basket!!.source,
                            insuranceBasket
                        )
                    }
                    mutableState.updateValue { it.copy(insuranceBasket = insuranceBasket) }
                }
        }
    }

    private fun reload() {
        // Reloading only clears the insurance basket; the order and other fields stay.
        mutableState.updateValue { it.copy(insuranceBasket = null) }
    }

    fun loadStories(order: Order) {
        mutableState.updateValue { it.copy(storyItems = emptyList()) }
        viewModelScope.launch {
            val stories = storiesRepository.stories(order)
            if (stories != null) {
                mutableState.updateValue { it.copy(storyItems = stories) }
            } else {
                mutableState.updateValue { it.copy(storyItems = emptyList()) }
            }
        }
    }

    fun loadWeather(destination: String, daysUntilArrival: Long) {
        viewModelScope.launch {
            // Empty marks loading, while null marks no forecast or a failed one.
            mutableState.updateValue { it.copy(weather = OrderWeatherState.Empty) }
            try {
                val forecast = weatherRepository.forecast(destination)
                mutableState.updateValue {
                    // Daily data is preferred for near arrivals, monthly data otherwise
                    val weather = if (forecast?.daily != null && daysUntilArrival < 8L) {
                        OrderWeatherState.Daily(destination, forecast.daily!!.days)
                    } else if (forecast?.monthly != null) {
                        OrderWeatherState.Month2(destination, forecast.monthly!!)
                    } else if (forecast?.daily != null) {
                        OrderWeatherState.Daily(destination, forecast.daily!!.days)
                    } else {
                        null
                    }
                    it.copy(weather = weather)
                }
            } catch (e: CancellationException) {
                mutableState.updateValue { it.copy(weather = null) }
                // Rethrown so the coroutine's cancellation still propagates.
                throw e
            } catch (e: Exception) {
                mutableState.updateValue { it.copy(weather = null) }
            }
        }
    }

    fun onScrolled() {
        mutableState.updateValue { it.copy(scrollTo = null) }
    }

    fun onOrderLoaded(order: Order) {
        mutableState.updateValue {
            it.copy(order = order, sharingAvailable = bookingSharingInteractor.isSharingAvailable(order))
        }
    }

    fun bookInsurance(bookingId: String) {
        // Does nothing until both an insurance basket and a basket exist.
        val insuranceBasket = mutableState.value.insuranceBasket ?: return
        val basket = basket ?: return
        viewModelScope.launch {
            // Without a chosen offer the first one is selected
            if (!insuranceBasket.hasSelection) {
                // first() throws if there are no offers, so offers must be non-empty when nothing
                // is selected.
                basket.basketFacade.selectInsuranceOffer(insuranceBasket.offers.first().id)
            }
            // Stored before the route is set, so checkout can look up the basket by bookingId.
            basketInstanceHolder.store(bookingId, args.bookingContext, basket)
            // Set inside the coroutine, so route can still be null right after bookInsurance
            // returns.
            route = checkoutRouteFactory.create(PaymentContract.Request(bookingId, args.bookingContext))
        }
    }

    data class State(
        val scrollTo: ScrollTo?,
        val storyItems: List<BasketItem>,
        val order: Order?,
        val weather: OrderWeatherState?,
        val sharingAvailable: Boolean,
        val urlToSave: String?,
        val externalUriString: String?,
        val isAuthenticated: Boolean,
        val isMobilityVisible: Boolean,
        val insuranceBasket: InsuranceBasket?,
    )

    sealed class OrderWeatherState {
        object Empty : OrderWeatherState()
        class Month2(
            val title: String,
            val month: Month
        ) : OrderWeatherState()

        /**
         * days receives the destination and days2 the daily forecasts.
         */
        class Daily(
            val days: String,
            val days2: List<DayWeatherForecast>
        ) : OrderWeatherState()
    }

}
