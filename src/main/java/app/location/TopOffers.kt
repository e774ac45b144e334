package app.location

import com.teldevo.shared.common.model.offers.Offer
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The most popular offers of the user's market.
 */
interface TopOffers {
    /** Loads the offers again; the new list also goes to the observers. */
    fun fetchTopOffers(): Single<List<Offer>>

    /** The current offers (loaded on first use), then each reloaded or repriced list. */
    fun observeTopOffers(): Observable<List<Offer>>
}
