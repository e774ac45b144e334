package com.teldevo.shared.common.model.price

import android.os.Parcelable
import app.results.model.InfoItem
import kotlinx.parcelize.Parcelize

/**
 * The price of a stay, line by line, in [currencyCode]: what the price includes ([items]), what is
 * paid on site ([paidOnSite]), the instalments it can be paid in, and the extras that can be booked
 * with it ([optionalServices]), and the cancellation policy that comes with the price.
 */
@Parcelize
data class PriceDetails(
    val currencyCode: String,
    val totalLabel: String? = null,
    val items: List<Line> = emptyList(),
    val paidOnSite: List<Line> = emptyList(),
    val installments: List<Line> = emptyList(),
    val optionalServices: List<InfoItem>? = null,
    val cancellationPolicy: String? = null,
    /** Whether the offer can be booked for the stay asked for. */
    val isAvailable: Boolean = true,
    val strikedPrice: StrikedPrice? = null,
    val nightPrice: Amount? = null,
    val nightPriceNoTax: Amount? = null,
    val travelPrice: Amount? = null,
    val travelPriceNoTax: Amount? = null,
) : Parcelable {
    /** A formatted price. */
    @Parcelize
    data class Amount(val price: String? = null) : Parcelable

    /** The former price, per night ([price]) and for the stay ([totalPrice]), with its [discount] label. */
    @Parcelize
    data class StrikedPrice(val discount: String? = null, val price: String? = null, val totalPrice: String? = null, val description: String? = null) : Parcelable

    /** One line: its [label], the [amount] it costs and a note about it. */
    @Parcelize
    data class Line(val label: String, val amount: Double, val description: String? = null) : Parcelable
}
