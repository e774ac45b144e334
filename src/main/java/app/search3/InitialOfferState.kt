/*
 * Starting point for offer loading: start publishes an empty batch, then moves on to loading the
 * first range of offers.
 */
package app.search3

import app.loading.OfferBatch

internal class InitialOfferState : OfferPageSource {
    override fun enter(search: OfferStatusSession) {
    }

    override fun start(search: OfferStatusSession) {
        search.updateOffers(OfferBatch(listOf()))
        search.setState(OfferPageLoader(0..search.batchSize))
    }
}
