package com.teldevo.shared.common.model.orders

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the booking costs: [travelPrice] is the price of the stay (its [Price.description] explains
 * it), [totalPrice] all that is paid, [items] the lines of the breakdown.
 */
@Parcelize
data class OrderCost(
    val travelPrice: Price? = null,
    val totalPrice: Price? = null,
    val items: List<Price> = emptyList(),
) : Parcelable {
    @Parcelize
    data class Price(val label: String, val formatted: String, val description: String? = null) : Parcelable
}
