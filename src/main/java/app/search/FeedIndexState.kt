package app.search

import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.search.SearchParams
import io.reactivex.Observable

/**
 * Polls the details (prices, availability) of offers found with [SearchParams] until each is
 * complete, emitting the completed offers as they come.
 */
interface FeedIndexState {
    fun search(searchParams: SearchParams, offers: List<Offer>): Observable<List<Offer>>
}
