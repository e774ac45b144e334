/*
 * Exposes offer price feeds for a legacy search feed by wrapping a replaceable OfferPriceFeed
 * delegate. The factory builds one wrapper per search. The wrapper subscribes to the search's
 * status when it is constructed, and it swaps in a fresh OfferPriceFeed, backed by a new
 * SearchOfferFeed, whenever a live status arrives. All four feed calls go to whichever delegate is
 * current at the moment of the call.
 */
package app.offerprice

import app.errors.logging.logException
import app.remote.BookingWebService
import remoteconfig.RemoteConfig
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.offers.OfferPriceInfo
import com.teldevo.shared.common.search.OfferPriceFeedCollection
import com.teldevo.shared.common.search.SearchItemFeedLegacy
import com.teldevo.shared.common.search.SearchStatus
import io.reactivex.Observable
import search.feed3.SearchOfferFeed

class OfferPriceFeedFactory(
    private val bookingWebService: BookingWebService,
    private val offerAvailabilityCache: OfferAvailabilityCache,
    private val remoteConfig: RemoteConfig,
) {

    /**
     * Each call returns a new wrapper with its own status subscription, and nothing is cached per
     * search.
     */
    fun create(search: SearchItemFeedLegacy): OfferPriceFeedCollection =
        LegacyOfferPriceFeed(
            search,
            bookingWebService,
            offerAvailabilityCache,
            remoteConfig)
}

private class LegacyOfferPriceFeed(
    private val search: SearchItemFeedLegacy,
    private val bookingWebService: BookingWebService,
    private val offerAvailabilityCache: OfferAvailabilityCache,
    private val remoteConfig: RemoteConfig,
) : OfferPriceFeedCollection {
    /**
     * This is declared above the init block, so it is already set if a status emits synchronously
     * during subscription. With the order reversed, the initializer would overwrite a delegate
     * assigned from that emission.
     */
    private var delegate: OfferPriceFeedCollection =
        OfferPriceFeed(SearchOfferFeed(search), bookingWebService, remoteConfig, offerAvailabilityCache)

    init {
        subscribeToSearchStatus()
    }

    // Rebuilds the delegate each time the search becomes live
    private fun subscribeToSearchStatus() {
        search.status
            .filter(IsLiveStatusPredicate)
            .subscribe(
                {
                    delegate = OfferPriceFeed(
                        SearchOfferFeed(search), bookingWebService, remoteConfig, offerAvailabilityCache)
                },
                FeedErrorLogger)
    }

    /**
     * An Observable returned here stays bound to the delegate that produced it, so callers must
     * call again after a rebuild to reach the new one.
     */
    override fun observeErrors(offerId: String): Observable<Throwable> =
        delegate.observeErrors(offerId)

    override fun observeOfferPrice(offerId: String): Observable<OfferPriceInfo> =
        delegate.observeOfferPrice(offerId)

    override fun refreshPriceDetails(offerId: String) =
        delegate.refreshPriceDetails(offerId)

    override fun requestUpdatePrice(offerId: String) =
        delegate.requestUpdatePrice(offerId)

    private object IsLiveStatusPredicate : Function1<SearchStatus, Boolean> {
        override fun invoke(it: SearchStatus) =
            it.isLive
    }

    /**
     * This is passed as the status stream's error handler. Once it runs, the stream has
     * terminated, so no further rebuilds happen.
     */
    private object FeedErrorLogger : Function1<Throwable, Unit> {
        override fun invoke(e: Throwable) {
            logException(e, AppErrorCategory.offerPrice())
        }
    }
}
