package com.teldevo.shared.common.model.price

import com.google.gson.annotations.SerializedName
import com.teldevo.shared.common.model.orders.OrderApiResult

/** The booking API's price details of an offer for a stay. */
class PriceDetailsResult(@SerializedName("content") val priceDetailContent: PriceDetailContent? = null) : OrderApiResult()

/** The price details of an offer for a stay, as the booking API returns them. */
class PriceDetailContent
