package listings

import app.location.ViewedOffers
import com.teldevo.shared.common.model.feed.OfferItem
import com.teldevo.shared.common.model.offers.Offer
import io.reactivex.Observable
import search.feed3.OfferItemFeed

/**
 * The viewed offers as an [OfferItemFeed], so their prices can be loaded by offer id.
 */
class ViewedOffersProvider(private val offers: ViewedOffers) : OfferItemFeed {

    override fun observeOffer(offerId: String): Observable<OfferItem> =
        offers.observeOffers()
            .flatMapIterable { it }
            .ofType(Offer::class.java)
            .map { OfferItem(it, true) }
            .filter { it.offerId == offerId }

    /** Errors end the offers stream itself; there is no separate error stream. */
    override fun observeErrors(): Observable<*> = Observable.never<Throwable>()
}
