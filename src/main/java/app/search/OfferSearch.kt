package app.search

import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.search.SearchParams
import io.reactivex.Observable

/** Looks one offer up again for other search params, e.g. other dates: its details and price for them. */
interface OfferSearch {

    /** [offer] as found with [filters], each time its details or price update, until the search completes. */
    fun resolve(filters: SearchParams, offer: Offer): Observable<Offer>

    /** [resolve] under the name the owner's inquiry calls. */
    fun search(filters: SearchParams, offer: Offer): Observable<Offer> = resolve(filters, offer)
}
