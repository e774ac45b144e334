package app.offerprice

import com.teldevo.shared.common.model.offers.OfferPriceInfo
import com.teldevo.shared.common.search.OfferPriceFeedCollection
import com.teldevo.shared.common.search.SearchParams
import io.reactivex.Observable

/**
 * The prices the details screen shows: an offer's price from the list it came from ([feed]) until
 * its detailed price for the shown stay ([detailed]) arrives.
 */
class PriceFeedCollection(
    private val feed: OfferPriceFeedCollection,
    private val detailed: UpdatableOfferPriceFeedCollection,
) : OfferPriceFeedCollection {

    override fun observeOfferPrice(offerId: String): Observable<OfferPriceInfo> =
        detailed.observeOfferPrice(offerId).publish { details ->
            Observable.merge(feed.observeOfferPrice(offerId).takeUntil(details), details)
        }

    override fun observeErrors(offerId: String): Observable<Throwable> =
        Observable.merge(feed.observeErrors(offerId), detailed.observeErrors(offerId))

    override fun refreshPriceDetails(offerId: String) = detailed.refreshPriceDetails(offerId)

    override fun requestUpdatePrice(offerId: String) = detailed.requestUpdatePrice(offerId)

    /** Loads the detailed price of [offerId] for [searchParams]. */
    fun updateSearchParams(offerId: String, searchParams: SearchParams) = detailed.update(offerId, searchParams)
}
