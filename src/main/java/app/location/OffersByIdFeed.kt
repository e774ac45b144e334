/*
 * Serves offers for a fixed id list and fixed search params. Each observeOffer call runs its own
 * OfferSearchStore search, and the feed reports no errors.
 */
package app.location

import com.teldevo.shared.common.model.feed.OfferItem
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.search.SearchParams
import io.reactivex.Observable
import search.feed3.OfferItemFeed

class OffersByIdFeed(
    private val offersCollector: OfferSearchStore,
    private val searchParams: SearchParams,
    private val offersIds: List<String>,
) : OfferItemFeed {

    private fun loadOffers(): List<Offer> {
        return offersIds.map { Offer(id = it) }
    }

    override fun observeErrors(): Observable<Any> {
        return Observable.empty()
    }

    /**
     * For each search result, emits an OfferItem for every found offer with the requested id, or
     * nothing if it is absent. The full id list is searched again on every call.
     */
    override fun observeOffer(offerId: String): Observable<OfferItem> {
        return offersCollector.search(searchParams, loadOffers().toMutableList())
            .flatMap {
                Observable
                    .fromIterable(it)
                    .filter { offer -> offer.id == offerId }
                    .map { OfferItem(it, false, searchParams, SearchFeedIndex(it.id)) }
            }
    }
}
