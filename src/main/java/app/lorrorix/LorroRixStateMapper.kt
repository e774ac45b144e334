/*
 * Reduces LorroRixState updates into ScreenReview.LorroRixViewModelState for the review screen.
 * initialState seeds the mobility and booking-sharing flags from remote config. reduce then either
 * marks the current state empty or rebuilds the order, property, image, price and payment
 * sub-states from a Confirmed booking. Each builder reads confirmed.details and the optional
 * offer, and formats dates and times through AppDateFormatters. Every reduction uses copy, so
 * fields that a branch does not set carry over from the previous state.
 */
package app.lorrorix

import app.config.keys.AppFeature
import app.lorrorix.ScreenReview.BookingType.BINDING_INQUIRY_HTG_PAYMENTS_PAID
import app.lorrorix.ScreenReview.BookingType.BINDING_INQUIRY_HTG_PAYMENTS_RATE_PAY
import app.lorrorix.ScreenReview.BookingType.BINDING_INQUIRY_NON_HTG_PAYMENTS_PAID
import app.lorrorix.ScreenReview.BookingType.BINDING_INQUIRY_NON_HTG_PAYMENTS_UNPAID
import app.lorrorix.ScreenReview.BookingType.INSTANT_BOOKING_HTG_PAYMENTS_PAID
import app.lorrorix.ScreenReview.BookingType.INSTANT_BOOKING_HTG_PAYMENTS_RATE_PAY
import app.lorrorix.ScreenReview.BookingType.INSTANT_BOOKING_NON_HTG_PAYMENTS_UNPAID
import app.dorrevio.LorroRixState
import booking.Booking
import settings.AppDateFormatters
import mappers.formatWith
import mappers.toImage
import mappers.toLocalDate
import mappers.toLocalTime
import model.TimeValue
import offers.images
import payment.toPaymentStatus
import remoteconfig.FeatureFlags
import remoteconfig.RemoteConfig
import java.time.format.DateTimeFormatter

internal class LorroRixStateMapper(
    private val appDateFormatters: AppDateFormatters,
    private val remoteConfig: RemoteConfig
) {
    /**
     * The time formatter is fetched from appDateFormatters on the first formatting call and reused
     * afterwards.
     */
    private val dateTimeFormatter: DateTimeFormatter by lazy {
        appDateFormatters.timeFormatter
    }

    /**
     * BookingCustomerSupport must be enabled. After that the section shows unless
     * BrandCustomerSupport is active, ProviderCustomerSupport is enabled and isPaid is false.
     * Example: with all three flags on, isPaid false gives false and isPaid true gives true.
     */
    private fun isPaymentEnabled(isPaid: Boolean): Boolean {
        return FeatureFlags.isEnabled(remoteConfig, AppFeature.BookingCustomerSupport) &&
            (!FeatureFlags.isActive(remoteConfig, AppFeature.BrandCustomerSupport) ||
                !FeatureFlags.isEnabled(remoteConfig, AppFeature.ProviderCustomerSupport) ||
                isPaid)
    }

    /**
     * The value passed as isPaid is whether the booking carries customer-support data, not its
     * payment status.
     */
    private fun buildPaymentState(
        confirmed: LorroRixState.Confirmed
    ): ScreenReview.PaymentState {
        return ScreenReview.PaymentState(
            payment = confirmed.details.customerSupport,
            providerName = confirmed.details.providerName,
            showCustomerSupportMessageNotification = FeatureFlags.isActive(
                remoteConfig, AppFeature.BrandCsMessageInLorroRix
            ),
            showPaymentSection = isPaymentEnabled(confirmed.details.customerSupport != null)
        )
    }

    /**
     * Only the local-time part of the TimeValue is rendered, using the time formatter and not the
     * date formatter.
     */
    private fun formatDate(
        date: TimeValue
    ): String {
        return getDateFormatter().format(date.toLocalTime())
    }

    private fun getDateFormatter(): DateTimeFormatter = dateTimeFormatter

    /**
     * The unit description and region fall back to empty strings when the offer or its fields are
     * missing. Each arrival or departure time is null when its range or bound is absent, and the
     * image list is empty when there is no offer.
     */
    private fun buildOrderState(confirmed: LorroRixState.Confirmed): ScreenReview.OrderState {
        val units = confirmed.details.offerName
        val unitDescription = confirmed.offer?.unit?.name.orEmpty()
        val information = confirmed.offer?.property?.region?.name.orEmpty()
        val supportEmail = confirmed.details.contact

        // Calendar dates go through dateFormatter, while the four clock times go through
        // formatDate and the time formatter.
        val arrivalDate = confirmed.details.arrivalDate.formatWith(appDateFormatters.dateFormatter)
        val departureDate = confirmed.details.departureDate.formatWith(appDateFormatters.dateFormatter)

        val arrivalTime = confirmed.details.arrivalTimes?.start
            ?.let { formatDate(it) }

        val arrivalDeadline = confirmed.details.arrivalTimes?.end
            ?.let { formatDate(it) }

        val departureTime = confirmed.details.departureTimes?.start
            ?.let { formatDate(it) }

        val departureDeadline = confirmed.details.departureTimes?.end
            ?.let { formatDate(it) }

        val imageList = confirmed.offer?.images()
            ?.map { it.toImage() }
            .orEmpty()

        return ScreenReview.OrderState(
            soldUnit = units,
            unitDescription = unitDescription,
            unitInformation = information,
            hotelEmailAddress = supportEmail,
            arrivalDate = arrivalDate,
            departureDate = departureDate,
            arrivalTime = arrivalTime,
            arrivalDeadline = arrivalDeadline,
            departureTime = departureTime,
            departureDeadline = departureDeadline,
            offerImages = imageList
        )
    }

    private fun buildPropertyState(confirmed: LorroRixState.Confirmed):
        ScreenReview.PropertyState {
        return ScreenReview.PropertyState(
            addressLine1 = confirmed.details.addressLine1,
            addressLine2 = confirmed.details.addressLine2,
            providerName = confirmed.details.providerName,
            bookingType = buildBookingType(confirmed.details),
            checkInTime = confirmed.details.policies.checkIn,
            checkOutTime = confirmed.details.policies.checkOut,
            selectedLocalDate = confirmed.details.arrivalDate.toLocalDate(),
            selectedReturnLocalDate = confirmed.details.departureDate.toLocalDate()
        )
    }

    /**
     * A missing paymentInfo counts as non-HTG, unpaid and not Ratepay. The branches are tested in
     * order, so the Ratepay cases win over the paid cases. Any combination that no branch matches
     * ends in the else value. Example: withConfirmation true, HTG true, not Ratepay and unpaid
     * returns INSTANT_BOOKING_HTG_PAYMENTS_PAID.
     */
    private fun buildBookingType(booking: Booking): ScreenReview.BookingType {
        val withConfirmation = booking.withConfirmation
        val paymentInfo = booking.paymentInfo
        val hasHTGPaymentHandling = paymentInfo?.isHtgPayment ?: false
        val isPaid = paymentInfo?.toPaymentStatus()
            ?.isPaid ?: false

        // This is a case-sensitive substring test on the method name, and a null method counts as
        // false.
        val isRatepay = paymentInfo?.method?.contains("htgRatepay") ?: false
        return when {
            withConfirmation && hasHTGPaymentHandling && isRatepay ->
                BINDING_INQUIRY_HTG_PAYMENTS_RATE_PAY

            !withConfirmation && hasHTGPaymentHandling && isRatepay ->
                INSTANT_BOOKING_HTG_PAYMENTS_RATE_PAY

            withConfirmation && hasHTGPaymentHandling && isPaid ->
                BINDING_INQUIRY_HTG_PAYMENTS_PAID

            withConfirmation && !hasHTGPaymentHandling && isPaid ->
                BINDING_INQUIRY_NON_HTG_PAYMENTS_PAID

            withConfirmation && !hasHTGPaymentHandling && !isPaid ->
                BINDING_INQUIRY_NON_HTG_PAYMENTS_UNPAID

            !withConfirmation && !hasHTGPaymentHandling && !isPaid ->
                INSTANT_BOOKING_NON_HTG_PAYMENTS_UNPAID

            else ->
                INSTANT_BOOKING_HTG_PAYMENTS_PAID
        }
    }

    /**
     * Each price item keeps its position, and its title becomes priceAndUnit. An empty priceItems
     * list gives an empty price state.
     */
    private fun buildPriceItems(confirmed: LorroRixState.Confirmed):
        List<ScreenReview.PriceItem> {
        return confirmed.details.priceItems.map { item ->
            ScreenReview.PriceItem(
                description = item.description,
                priceAndUnit = item.title
            )
        }
    }

    /**
     * Only isEmpty changes, so order, property, price and payment data from an earlier Confirmed
     * state stay in the copy.
     */
    private fun ScreenReview.LorroRixViewModelState.withEmptyState():
        ScreenReview.LorroRixViewModelState =
        copy(isEmpty = true)

    /**
     * propertyImages come from details.images, which is separate from the offer images that
     * buildOrderState places in the order state.
     */
    private fun ScreenReview.LorroRixViewModelState.reduceSuccess(
        confirmed: LorroRixState.Confirmed
    ): ScreenReview.LorroRixViewModelState {
        val orderState = buildOrderState(confirmed)
        val propertyState = buildPropertyState(confirmed)
        val images = confirmed.details.images
        val paymentState = buildPaymentState(confirmed)

        return copy(
            orderState = orderState,
            propertyState = propertyState,
            propertyImages = images,
            priceState = buildPriceItems(confirmed),
            paymentState = paymentState,
            isEmpty = false
        )
    }

    /**
     * The two feature flags are read only here. Because reduce works by copy, later states keep
     * these values.
     */
    fun initialState(): ScreenReview.LorroRixViewModelState {
        return ScreenReview.LorroRixViewModelState(
            isMobilityEnabled = FeatureFlags.isEnabled(remoteConfig, AppFeature.Mobility),
            isBookingSharingEnabled = FeatureFlags.isEnabled(remoteConfig, AppFeature.BookingSharing),
        )
    }

    /**
     * Empty keeps the prior data and sets isEmpty. Confirmed rebuilds every sub-state and clears
     * isEmpty.
     */
    fun reduce(
        currentState: ScreenReview.LorroRixViewModelState,
        lorroRix: LorroRixState
    ): ScreenReview.LorroRixViewModelState {
        return when (lorroRix) {
            is LorroRixState.Empty -> currentState.withEmptyState()
            is LorroRixState.Confirmed -> currentState.reduceSuccess(lorroRix)
        }
    }
}
