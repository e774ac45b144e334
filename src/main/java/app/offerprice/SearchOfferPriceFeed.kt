/*
 * Exposes offer price feeds for a SearchService by forwarding every call to an OfferPriceFeed
 * built on a SearchOfferRepository. A status subscription opened at construction replaces that
 * delegate on each live status. Callers reach whichever delegate is current when they call.
 */
package app.offerprice

import app.errors.logging.logException
import app.remote.BookingWebService
import remoteconfig.RemoteConfig
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.offers.OfferPriceInfo
import com.teldevo.shared.common.search.OfferPriceFeedCollection
import com.teldevo.shared.common.search.SearchService
import com.teldevo.shared.common.search.SearchStatus
import io.reactivex.Observable
import search.feed3.SearchOfferRepository

class SearchOfferPriceFeed(
    private val search: SearchService,
    private val bookingWebService: BookingWebService,
    private val offerAvailabilityCache: OfferAvailabilityCache,
    private val remoteConfig: RemoteConfig,
) : OfferPriceFeedCollection {
    /**
     * This must stay above init, because a status emitted synchronously on subscribe assigns here,
     * and a later initializer would overwrite that assignment.
     */
    private var delegate: OfferPriceFeedCollection =
        OfferPriceFeed(
            SearchOfferRepository(search), bookingWebService, remoteConfig, offerAvailabilityCache)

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
                        SearchOfferRepository(search), bookingWebService, remoteConfig, offerAvailabilityCache)
                },
                FeedErrorLogger)
    }

    override fun observeErrors(offerId: String): Observable<Throwable> =
        delegate.observeErrors(offerId)

    /**
     * The returned Observable belongs to the current delegate and is not redirected when a live
     * status replaces that delegate.
     */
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
     * Logs status stream failures under the offer price category. After an error the subscription
     * ends, and the delegate is no longer rebuilt.
     */
    private object FeedErrorLogger : Function1<Throwable, Unit> {
        override fun invoke(e: Throwable) {
            logException(e, AppErrorCategory.offerPrice())
        }
    }
}
