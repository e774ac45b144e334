/*
 * Holds the latest published offer list in a BehaviorSubject and serves single offers by id from
 * it.
 */
package app.location

import com.teldevo.shared.common.model.feed.OfferItem
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import search.feed3.OfferItemFeed

class OfferItemsStore: OfferItemFeed {

    private val offerItemsSubject: BehaviorSubject<List<OfferItem>> = BehaviorSubject.create()

    fun observeOffers(): Observable<OfferItem> {
        return Observable.empty()
    }

    /**
     * Each published list that contains the id emits that offer, while lists without it emit
     * nothing. A late subscriber first gets a lookup in the last published list.
     */
    override fun observeOffer(offerId: String): Observable<OfferItem> {
        return offerItemsSubject
            .flatMap {
                it.firstOrNull { offerItem -> offerItem.offerId == offerId }?.let { Observable.just(it) } ?: Observable.empty()
            }
    }

    fun publish(offers: List<OfferItem>) {
        offerItemsSubject.onNext(offers)
    }
}
