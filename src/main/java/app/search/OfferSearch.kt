package app.search

import app.location.OfferSearchStore
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.search.SearchParams
import io.reactivex.Observable

/** Looks one offer up again for other search params, e.g. other dates: its details and price for them. */
class OfferSearch(private val offerSearchStore: OfferSearchStore) {

    /** [offer] as found with [filters], each time its details or price update; nothing when it is not found. */
    fun search(filters: SearchParams, offer: Offer): Observable<Offer> =
        offerSearchStore.search(filters, listOf(offer))
            .flatMapIterable { it }
            .filter { it.id == offer.id }
}
