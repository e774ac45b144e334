package listings

import app.location.TopOffers
import com.teldevo.shared.common.model.feed.OfferItem
import io.reactivex.Observable
import search.feed3.OfferItemFeed

/**
 * The top offers as an [OfferItemFeed], so their prices can be loaded by offer id.
 */
class TopOffersProvider(private val offers: TopOffers) : OfferItemFeed {

    override fun observeOffer(offerId: String): Observable<OfferItem> =
        offers.observeTopOffers()
            .flatMapIterable { it }
            .map { OfferItem(it, true) }
            .filter { it.offerId == offerId }

    /** Errors end the offers stream itself; there is no separate error stream. */
    override fun observeErrors(): Observable<*> = Observable.never<Throwable>()
}
