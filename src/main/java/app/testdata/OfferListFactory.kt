/*
 * Wraps offerCount offers from OfferFactory into an OfferList that has no pagination message.
 */
package app.testdata

import app.content.OfferList

/**
 * Factory for creating testdata offer lists.
 */
object OfferListFactory {

    fun createOffers(offerIdPrefix: String, offerCount: Int): OfferList {
        // Indices run from 0 up to offerCount - 1, so a count of zero or less yields an empty
        // list.
        return OfferList(
            offerIds = (0..<offerCount).map { index ->
                OfferFactory.createOffer(index, offerIdPrefix)
            },
            paginationMessage = null
        )
    }
}
