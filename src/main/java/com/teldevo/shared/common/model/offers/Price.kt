package com.teldevo.shared.common.model.offers

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The price of an offer: its details, an optional discount and the crossed-out old price. */
@Parcelize
data class Price(
    val discount: Discount?,
    val info: Info?,
    val strikedPrice: StrikedPrice?
) : Parcelable
