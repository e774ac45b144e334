package com.teldevo.shared.common.model.offers

/** The price of an offer: its details, an optional discount and the crossed-out old price. */
data class Price(
    val discount: Discount?,
    val info: Info?,
    val strikedPrice: StrikedPrice?
)
