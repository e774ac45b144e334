package com.teldevo.data.user

import com.teldevo.shared.common.model.offers.Offer

/**
 * The offers the user opened, newest first. An offer opened again moves to the front; only the
 * latest [MAX_SIZE] are kept.
 */
class ViewedOffersHistory {

    private val offers = ArrayList<Offer>()

    @Synchronized
    fun add(offer: Offer) {
        offers.removeAll { it.id == offer.id }
        offers.add(0, offer)
        while (offers.size > MAX_SIZE) {
            offers.removeAt(offers.size - 1)
        }
    }

    private companion object {
        const val MAX_SIZE = 20
    }
}
