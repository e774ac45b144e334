package app.booking

import app.offers.OffersDataSink

/** Creates a new [OffersDataSink] for each list of offers. */
interface OffersDataSinkFactory {
    fun createService(): OffersDataSink
}
