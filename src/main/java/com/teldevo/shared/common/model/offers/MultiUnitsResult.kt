package com.teldevo.shared.common.model.offers

import com.google.gson.annotations.SerializedName
import com.teldevo.shared.common.model.orders.OrderApiResult

/** The ids of the other units of an offer, as the API returns them. */
class MultiUnitsResult(@SerializedName("unitIds") val unitIds: List<String>? = null) : OrderApiResult()
