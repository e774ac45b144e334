package com.teldevo.shared.common.model.offers

import com.teldevo.shared.common.model.price.CancellationItem
import java.util.Date

/**
 * Price details of one offer, filled in step by step as price data arrives.
 */
class OfferPriceInfo {
    /** Free cancellation is possible until this moment; null when it is not offered. */
    var cancellationFreeUntil: Date? = null

    /** Text of the cancellation policy. */
    var cancellationDetails: String? = null

    /** Steps of the cancellation timeline, in order. */
    var cancellationTimeFrames: List<CancellationItem>? = null
}
