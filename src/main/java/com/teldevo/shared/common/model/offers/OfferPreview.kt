package com.teldevo.shared.common.model.offers

/** What is known of an offer before its details are loaded: its id and its data ids. */
data class OfferPreview(
    val id: String,
    val dataIds: List<String> = emptyList(),
) {
    constructor(offer: Offer) : this(offer.id)

    /** The other ids the offer is known by: those of the offer data it groups. */
    val aliasIds: List<String>
        get() = dataIds
}
