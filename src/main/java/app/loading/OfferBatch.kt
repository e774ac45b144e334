package app.loading

import com.teldevo.shared.common.model.offers.Offer

/** The offers of a loading session, each with its [LoadState], in the session's order. */
data class OfferBatch(val entries: List<OfferEntry>)

/** One offer of an [OfferBatch]: its id, its details once loaded, and its [state]. */
data class OfferEntry(val offerId: String, val offer: Offer?, val state: LoadState) {
    constructor(offer: Offer) : this(offer.id, offer, LoadState.LOADED)
}
