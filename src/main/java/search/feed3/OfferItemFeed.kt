package search.feed3

import com.teldevo.shared.common.model.feed.OfferItem
import io.reactivex.Observable

/**
 * A source of offers that can be looked up by id.
 */
interface OfferItemFeed {
    /** Each time the offer with [offerId] is (again) in the feed. */
    fun observeOffer(offerId: String): Observable<OfferItem>

    /** Errors of the source; a source that can't fail has none. */
    fun observeErrors(): Observable<*> = Observable.never<Throwable>()
}
