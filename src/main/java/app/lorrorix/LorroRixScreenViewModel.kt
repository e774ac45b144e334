package app.lorrorix

import android.content.res.Resources
import androidx.lifecycle.SavedStateHandle
import app.dorrevio.LorroRixState
import app.dorrevio.LorroRixStore
import app.effects.CloseEffect
import app.errors.logging.ErrorSubCategory
import app.model.GuestSummary
import app.resources.StringResources
import app.savedstate.BaseEvent
import app.savedstate.BaseMviViewModel
import app.savedstate.ScreenTrackingData
import com.teldevo.feature.lorrorix.LorroRixErrorCategory
import com.teldevo.shared.common.tracking.TrackingScreen
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import mappers.toLocalDate
import model.TimeValue
import routes.OffersCollector
import tracking.TrackingEvent
import java.time.ZoneId
import java.util.Date
import ui.shared.composition.HtgTimelinePriceState
import ui.shared.composition.MapMarkers

/**
 * The booking confirmation page: loads the order ([store]), shows it as [LorroRixStateMapper] maps
 * it, with the guest's thanks, the stay's check-in and check-out and the order's price; back and
 * close leave it.
 */
internal class LorroRixScreenViewModel(
    private val store: LorroRixStore,
    private val mapper: LorroRixStateMapper,
    private val resources: Resources,
    private val transfers: OffersCollector,
    savedStateHandle: SavedStateHandle,
) : BaseMviViewModel(savedStateHandle) {

    private val mutableState = MutableStateFlow(
        LorroRixScreenState(mapper.initialState(), HtgTimelinePriceState(MapMarkers.Empty), null)
    )
    val state: StateFlow<LorroRixScreenState> = mutableState.asStateFlow()

    override val trackingData: ScreenTrackingData
        get() = createTrackingData(TrackingScreen.ORDER_THANK_YOU)

    override val errorCategory: ErrorSubCategory
        get() = LorroRixErrorCategory.lorroRix

    /** The order shown, once loaded. */
    val order: LorroRixState.Confirmed? get() = store.state.asConfirmedOrder()

    private val loaded = CompletableDeferred<Unit>()

    /** The order's id, its booking code on the booking's card. */
    private val orderId = LorroRixFragmentLauncher.fromSavedStateHandle(savedStateHandle).orderId

    init {
        launch {
            try {
                store.load()
            } finally {
                show(store.state)
                loaded.complete(Unit)
            }
        }
    }

    /**
     * The page's view is tracked once its order is in, with the checkout's analytics context of a
     * confirmed order reached from a checkout (its click id) ([mapOrLogError]).
     */
    override fun trackScreenView() {
        launch {
            loaded.await()
            tracker.buildEvent(TrackingEvent.SCREEN_VIEW, trackingData.screen).withInfo(store.state.mapOrLogError()).track()
        }
    }

    private fun show(order: LorroRixState) {
        val reduced = mapper.reduce(mutableState.value.lorroRixViewModelState, order)
        val confirmed = order.asConfirmedOrder()
        val review = confirmed?.let {
            ScreenReview.Review(
                status = reduced.propertyState?.bookingType ?: ScreenReview.BookingType.INSTANT_BOOKING_HTG_PAYMENTS_PAID,
                name = it.details.person?.name.orEmpty(),
                email = it.details.person?.email.orEmpty(),
                partnerName = it.details.providerName,
            )
        }
        mutableState.value = LorroRixScreenState(
            reduced.copy(
                isLoading = false, screenReview = review, paymentTimelineItems = timeline(reduced.orderState),
                orderCard = orderCard(reduced.orderState, confirmed),
            ),
            orderPrice(reduced.priceState),
            null,
        )
    }

    /** Check-in and check-out: the day, and the time from which (until which) they can be done. */
    private fun timeline(order: ScreenReview.OrderState?): kotlinx.collections.immutable.ImmutableList<PaymentTimelineItemContent> {
        order ?: return kotlinx.collections.immutable.persistentListOf()
        fun step(label: Int, date: String, time: String?, timeLabel: Int) = PaymentTimelineItemContent(
            ScreenReview.TimelineItem(
                resources.getString(label),
                listOfNotNull(date, time?.let { resources.getString(timeLabel).replace("[TIME]", it) }).joinToString(", "),
            )
        )
        return listOf(
            step(StringResources.app_order_thank_you_label_check_in, order.arrivalDate, order.arrivalTime, StringResources.app_order_thank_you_time_from_label),
            step(StringResources.app_order_thank_you_label_check_out, order.departureDate, order.departureDeadline, StringResources.app_order_thank_you_time_to_label),
        ).toImmutableList()
    }

    /**
     * The booking's card: its code, the booked offer ([ScreenReview.OrderState.soldUnit]) with its
     * unit and region, the guests searched for, check-in and check-out with their times.
     */
    private fun orderCard(order: ScreenReview.OrderState?, confirmed: LorroRixState.Confirmed?): ScreenReview.OrderCard? {
        order ?: return null
        val search = confirmed?.details?.searchParams
        return object : ScreenReview.OrderCard {
            override fun bookingCode() = orderId
            override fun roomDescription() = order.soldUnit
            override fun subtitle() = listOf(order.unitDescription, order.unitInformation).filter { it.isNotEmpty() }.joinToString(", ")
            override fun guests() = search?.let {
                object : GuestSummary {
                    override fun adults() = it.adults
                    override fun children() = it.children
                    override fun rooms() = 0
                    override fun infants() = 0
                }
            }
            override fun checkInDate() = order.arrivalDate
            override fun checkInTimeFrom() = order.arrivalTime
            override fun checkInTimeTo() = order.arrivalDeadline
            override fun checkOutDate() = order.departureDate
            override fun checkOutTimeFrom() = order.departureTime
            override fun checkOutTimeTo() = order.departureDeadline
            override fun images() = order.offerImages
        }
    }

    /** The mobility card: the transfers to the booked stay, for its place and dates. */
    fun openTransfers() {
        val order = order ?: return
        val coordinates = order.offer?.property?.coordinates
        fun day(date: TimeValue) = Date.from(date.toLocalDate().atStartOfDay(ZoneId.systemDefault()).toInstant())
        val location = order.offer?.property?.region?.name ?: order.details.addressLine2
        postRoute(
            transfers.createRoute(
                OffersCollector.Item(location, coordinates?.latitude, coordinates?.longitude, day(order.details.arrivalDate), day(order.details.departureDate))
            )
        )
    }

    override fun handleEvent(event: BaseEvent) {
        if (event is Close) postRoute(CloseEffect())
    }

    /** The page's close button and back arrow. */
    object Close : BaseEvent()
}

/**
 * The order's price summary: its last price line is the total, the lines before it are the
 * breakdown (what each is for, and its amount). No lines, no price.
 */
internal fun orderPrice(items: List<ScreenReview.PriceItem>): HtgTimelinePriceState {
    val total = items.lastOrNull() ?: return HtgTimelinePriceState(MapMarkers.Empty)
    return HtgTimelinePriceState(
        price = MapMarkers.Content(null, total.description, null, false, null),
        priceRows = items.dropLast(1).map { it.priceAndUnit to it.description }.toImmutableList(),
    )
}
