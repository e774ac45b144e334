package com.teldevo.shared.common.model

import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.model.offers.OfferPreview

/** An offer of a live search: its preview, its loaded details when present, and its status. */
data class LoaderOffer(
    val offerId: String,
    val preview: OfferPreview,
    val offer: Offer?,
    val status: OfferStatus,
)
