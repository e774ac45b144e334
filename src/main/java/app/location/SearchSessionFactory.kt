/*
 * Creates a new OfferFeedRepository as the OffersDataSink on each createService call. Each
 * repository gets its own OfferSearchStore built from the search details, polling state and remote
 * config. All repositories share the same booking service, remote config and offer availability
 * cache.
 */
package app.location

import app.remote.BookingWebService
import app.offers.OffersDataSink
import app.booking.OffersDataSinkFactory
import remoteconfig.RemoteConfig
import app.offerprice.OfferAvailabilityCache
import app.search.SearchDetailsFetcher as SearchDetails
import app.search.FeedIndexState as SearchDetailsPolling

class SearchSessionFactory(
    private val searchDetails: SearchDetails,
    private val searchDetailsPolling: SearchDetailsPolling,
    private val bookingWebService: BookingWebService,
    private val remoteConfig: RemoteConfig,
    private val offerAvailabilityCache: OfferAvailabilityCache,
) : OffersDataSinkFactory {
    override fun createService(): OffersDataSink {
        return OfferFeedRepository(
            OfferSearchStore(searchDetails, searchDetailsPolling, remoteConfig),
            bookingWebService,
            remoteConfig, offerAvailabilityCache
        )
    }
}
