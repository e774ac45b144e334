package com.teldevo.shared.common.model.price

import com.google.gson.annotations.SerializedName
import com.teldevo.shared.common.model.orders.OrderApiResult

/** The booking API's price details of an offer for a stay. */
class PriceDetailsResult(@SerializedName("content") val priceDetailContent: PriceDetailContent? = null) : OrderApiResult()

/**
 * The price details of an offer for a stay, as the booking API returns them: the price itself, how it
 * can be paid, the booking's cancellation and payment terms and the provider's terms (agb).
 */
class PriceDetailContent(
    val priceDetails: PriceDetails? = null,
    val paymentType: PaymentType? = null,
    val bookingDetails: BookingDetails? = null,
    val agb: Agb? = null,
) {
    class PaymentType(val options: List<String>? = null)

    class BookingDetails(
        val cancellationFreeUntil: java.util.Date? = null,
        val cancellationDetails: String? = null,
        val cancellationDetailsUrl: String? = null,
        val paymentDetails: String? = null,
        val paymentDetailsUrl: String? = null,
        val isBindingInquiry: Boolean = false,
        val cancellationTimeFrames: List<CancellationItem>? = null,
    )

    /** The provider's terms: its own text, or the tour operator's or the provider's page. */
    class Agb(val providerContent: String? = null, val tourOperatorUrl: String? = null, val providerUrl: String? = null)
}
