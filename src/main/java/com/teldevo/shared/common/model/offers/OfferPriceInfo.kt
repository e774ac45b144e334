package com.teldevo.shared.common.model.offers

import com.teldevo.shared.common.model.orders.PolicyItem
import com.teldevo.shared.common.model.price.CancellationItem
import com.teldevo.shared.common.model.price.PriceDetails
import java.util.Date

/**
 * Price details of one offer, filled in step by step as price data arrives: first from the offer
 * of a search ([offerId], [providerOfferId] for the detail request, [isJmOffer]), then from the
 * price details. A checkout builds it at once from its priced offer ([priceMode],
 * [totalPriceFormatted] and the currency, title and label fields).
 */
class OfferPriceInfo(
    val offerId: String? = null,
    val providerOfferId: String? = null,
    val isJmOffer: Boolean = false,
    val currencyCode: String = "",
    val currencySymbol: String = "",
    val isOrderAvailable: Boolean = false,
    var dataStatus: DataStatus = DataStatus.INITIAL,
    val totalPrice: Double? = null,
    totalPriceFormatted: String? = null,
    val propertyTitle: String? = null,
    val anyPaymentAvailable: Boolean = false,
    priceMode: PriceMode? = null,
    val secondUsp: String? = null,
    val totalPriceLabel: String? = null,
    val showLowestPriceBadge: Boolean = false,
) {
    /** How the main price is given; null when the offer names no mode. */
    var mode: PriceMode? = priceMode

    /** The price shown as the offer's main price, per night or total as [mode] says. */
    var display: String? = totalPriceFormatted

    /** Price of the whole stay. */
    var total: String? = totalPriceFormatted

    /** Price of one night. */
    var perNight: String? = null

    /** Whether the price is exact for the searched stay rather than an estimate. */
    var exact: Boolean = false

    /** Whether fees that can be calculated are left out of the prices. */
    var feesExcluded: Boolean = false

    var arrival: Date? = null

    /** Nights of the stay. */
    var duration: Int = 0

    /** Discount label, e.g. "-20%". */
    var discount: String? = null

    /** The former price, shown crossed out. */
    var strikedPrice: String? = null

    var discountTooltip: String? = null

    /** Whether a booking request binds the guest. */
    var bindingInquiry: Boolean = false

    /** Free cancellation is possible until this moment; null when it is not offered. */
    var cancellationFreeUntil: Date? = null

    /** Text of the cancellation policy. */
    var cancellationDetails: String? = null

    /** Steps of the cancellation timeline, in order. */
    var cancellationTimeFrames: List<CancellationItem>? = null

    /** The price line by line, for the stay the price was asked for. */
    var priceDetails: PriceDetails? = null

    /** Whether the offer can be booked for the searched stay. */
    var available: Boolean = true

    /** The ways the price can be paid. */
    var paymentOptions: List<String>? = null

    /** The payment, cancellation and provider policies of the offer. */
    var policies: List<PolicyItem>? = null

    val isExact: Boolean get() = exact
    val isFeesExcluded: Boolean get() = feesExcluded
    val isPerNight: Boolean get() = mode == PriceMode.PER_NIGHT
    val isTotal: Boolean get() = mode == PriceMode.TOTAL
    val isCompleted: Boolean get() = dataStatus == DataStatus.COMPLETED
    val isCompletedWithoutDetails: Boolean get() = dataStatus == DataStatus.COMPLETED_WITHOUT_DETAILS

    /** Only offers booked through the app (JM offers) have a booking price with details to load. */
    val isBookingPrice: Boolean get() = isJmOffer

    /** A price that was looked up and is gone: nothing to show any more. */
    val isBookedOut: Boolean
        get() = dataStatus != DataStatus.INITIAL && dataStatus != DataStatus.LOADING && display.isNullOrBlank() && total.isNullOrBlank() && perNight.isNullOrBlank()

    override fun toString(): String =
        "OfferPriceInfo(offerId=$offerId, dataStatus=$dataStatus, mode=$mode, display=$display, total=$total, perNight=$perNight)"

    /** How far the price details have been loaded. */
    enum class DataStatus {
        INITIAL,
        LOADING,
        COMPLETED,
        COMPLETED_WITHOUT_DETAILS,
    }

    /** Whether the main price is per night or for the whole stay. */
    enum class PriceMode(val value: String) {
        PER_NIGHT("perNight"),
        TOTAL("total");

        companion object {
            /** The mode with this server value, or null for an unknown or empty one. */
            fun parse(value: String): PriceMode? = entries.find { it.value == value }
        }
    }
}
