package app.lorrorix

import androidx.compose.runtime.Composable
import app.model.GuestSummary
import app.ui.modifier.HtgColumnScope
import booking.Booking
import com.teldevo.shared.common.model.Image
import java.time.LocalDate
import kotlinx.collections.immutable.persistentListOf
import util.collections.ItemList

/**
 * The booking confirmation page's contract: the state [LorroRixStateMapper] builds from the order
 * and [LorroRixScreen] shows, and the events the screen sends back.
 */
object ScreenReview {

    /** How the booking was made (instant or on request) and how it is paid. */
    enum class BookingType {
        INSTANT_BOOKING_HTG_PAYMENTS_PAID,
        INSTANT_BOOKING_NON_HTG_PAYMENTS_UNPAID,
        BINDING_INQUIRY_HTG_PAYMENTS_PAID,
        BINDING_INQUIRY_NON_HTG_PAYMENTS_PAID,
        BINDING_INQUIRY_NON_HTG_PAYMENTS_UNPAID,
        INSTANT_BOOKING_HTG_PAYMENTS_RATE_PAY,
        BINDING_INQUIRY_HTG_PAYMENTS_RATE_PAY,
    }

    /** The provider's customer support ([payment]) and whether the page offers to contact it. */
    data class PaymentState(
        val payment: Booking.CustomerSupport?,
        val providerName: String,
        val showCustomerSupportMessageNotification: Boolean,
        val showPaymentSection: Boolean,
    )

    /** The booked offer and the stay's dates and times, as shown. */
    data class OrderState(
        val soldUnit: String,
        val unitDescription: String,
        val unitInformation: String,
        val hotelEmailAddress: String,
        val arrivalDate: String,
        val departureDate: String,
        val arrivalTime: String?,
        val arrivalDeadline: String?,
        val departureTime: String?,
        val departureDeadline: String?,
        val offerImages: List<Image>,
    )

    /** The property's address, the booking's provider and type, check-in and check-out. */
    data class PropertyState(
        val addressLine1: String?,
        val addressLine2: String?,
        val providerName: String,
        val bookingType: BookingType,
        val checkInTime: String?,
        val checkOutTime: String?,
        val selectedLocalDate: LocalDate?,
        val selectedReturnLocalDate: LocalDate?,
    )

    /** One line of the order's price: what it is for ([priceAndUnit]) and its amount ([description]). */
    data class PriceItem(val description: String, val priceAndUnit: String)

    /** The page's header: the booking's [status], the guest's [name] and [email], the provider. */
    data class Review(val status: BookingType, val name: String, val email: String, val partnerName: String)

    /** Whose customer support answers (the provider's, [partnerName], or the brand's) and whether to show the contact button. */
    data class CustomerSupportState(
        val isPartnerSupport: Boolean = false,
        val partnerName: String = "",
        val isContactButtonVisible: Boolean = false,
    )

    /** One step of the stay on the page's timeline. */
    data class TimelineItem(val label: String, val value: String)

    /** What the screen shows: loading until the order is in, then the order's sections. */
    data class LorroRixViewModelState(
        val isMobilityEnabled: Boolean = false,
        val isBookingSharingEnabled: Boolean = false,
        val isLoading: Boolean = true,
        val isEmpty: Boolean = false,
        val orderState: OrderState? = null,
        val propertyState: PropertyState? = null,
        val propertyImages: List<String> = emptyList(),
        val priceState: List<PriceItem> = emptyList(),
        val paymentState: PaymentState? = null,
        val screenReview: Review? = null,
        val paymentTimelineItems: ItemList<PaymentTimelineItemContent> = persistentListOf(),
        val orderCard: OrderCard? = null,
    ) {
        /** The provider's support when it can be reached, else the brand's; contact as the flags allow. */
        val customerSupport: CustomerSupportState
            get() = CustomerSupportState(
                isPartnerSupport = paymentState?.payment != null,
                partnerName = paymentState?.providerName.orEmpty(),
                isContactButtonVisible = paymentState?.showPaymentSection == true,
            )

        val isShareVisible: Boolean get() = isBookingSharingEnabled && orderState != null

        val shouldShowMobilityCard: Boolean get() = isMobilityEnabled && orderState != null
    }

    /** What the user does on the page; the content column's events ([Event]) too. */
    sealed class LorroRixEvent : Event() {
        data object Close : LorroRixEvent()
        data object BackClick : LorroRixEvent()
        data object AddToCalendar : LorroRixEvent()
        data object Share : LorroRixEvent()
        data object ContactCustomerSupport : LorroRixEvent()
        data object OpenMobility : LorroRixEvent()
        data class MobilityCardClick(val item: tracking.SelectionItem) : LorroRixEvent()
    }

    /**
     * What the page's content column ([ContentColumnContent]) draws: the page's state [page] as
     * its sections, and whether it offers to stay notified.
     */
    data class ScreenState(val page: LorroRixViewModelState, val stayNotified: Boolean = false) {
        val header: Review? get() = page.screenReview
        val timelineItems: List<PaymentTimelineItemContent> get() = page.paymentTimelineItems
        val orderCard: OrderCard? get() = page.orderCard
        val customerSupport: CustomerSupportState? get() = page.customerSupport
        val shouldShowMobilityCard: Boolean get() = page.shouldShowMobilityCard
    }

    /** The customer support card's message ([CustomerSupportContent]). */
    fun interface CustomerSupport {
        fun message(): String
    }

    /** The booking's card: its code, the unit, the guests, check-in and check-out, the offer's photo. */
    interface OrderCard {
        fun bookingCode(): String
        fun roomDescription(): String
        fun subtitle(): String
        fun guests(): GuestSummary?
        fun checkInDate(): String
        fun checkInTimeFrom(): String?
        fun checkInTimeTo(): String?
        fun checkOutDate(): String
        fun checkOutTimeFrom(): String?
        fun checkOutTimeTo(): String?
        fun images(): List<Image>?
    }

    /** What the page's top bar does: close the page. Its events are actions too. */
    sealed class Action {
        data object Close : Action()
    }

    /** What the user does in the page's content column and its cards. */
    sealed class Event : Action() {
        data class ItemSelectedEvent(val item: tracking.SelectionItem) : Event()
        data object BannerClickEvent : Event()
        data object PrimaryClickEvent : Event()
        data object OfferCostsEvent : Event()
        data object SupportClickEvent : Event()
        data object HelpEvent : Event()
        data object ShareEvent : Event()
        data object CancelEvent : Event()
        data object NotificationButtonClick : Event()
        data object CloseBanner : Event()
    }
}

/** One timeline row of the page. */
@Composable
internal fun HtgColumnScope.PaymentTimelineItem(item: PaymentTimelineItemContent) = item(this)
