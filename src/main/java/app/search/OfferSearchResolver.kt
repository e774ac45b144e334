/*
 * Resolves one offer by running it alone through a fresh OfferSearchStore and stops taking results
 * once the store's status reports completion.
 */
package app.search

import app.location.OfferSearchStore
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.search.SearchParams
import io.reactivex.Observable
import remoteconfig.RemoteConfig

class OfferSearchResolver(
    private val searchDetailsPolling: FeedIndexState,
    private val searchDetails: SearchDetailsFetcher,
    private val remoteConfig: RemoteConfig,
) : OfferSearch {

    override fun resolve(filters: SearchParams, offer: Offer): Observable<Offer> {
        val store = OfferSearchStore(searchDetails, searchDetailsPolling, remoteConfig)
        val results = store.search(filters, listOf(offer))
        val status = store.observeStatus()

        return results.takeUntil(status.filter { it.isCompleted }).flatMap {
            // Only the first result counts. An empty list or a different id yields the input offer
            // with its placeholder flag set, so each emitted list maps to exactly one offer.
            if (it.isNotEmpty() && it[0].id == offer.id) {
                Observable.just(it[0])
            } else {
                Observable.just(offer.copy(shouldShowDefaultPlaceholder = true))
            }
        }
    }
}
