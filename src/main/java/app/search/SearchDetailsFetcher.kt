package app.search

import api.MainApi
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.search.SearchParams
import io.reactivex.Observable

/** Loads the current details of offers found with a search. */
interface SearchDetailsFetcher {
    /** The details of [limit] of [offers] from [offset] on; the offers before [offset] come back as they are. */
    fun fetch(searchParams: SearchParams, offers: List<Offer>, limit: Int, offset: Int): Observable<Page>

    /** The offers loaded, after the [previous] ones; [undetailedOffers] are those still without details. */
    class Page(val previous: List<Offer>, val offers: List<Offer>, val undetailedOffers: List<Offer> = emptyList())
}

/** Reads the offers' details from the app's server by their ids. */
class RemoteSearchDetailsFetcher(private val mainApi: MainApi) : SearchDetailsFetcher {
    override fun fetch(searchParams: SearchParams, offers: List<Offer>, limit: Int, offset: Int): Observable<SearchDetailsFetcher.Page> {
        val requested = offers.drop(offset).take(limit)
        return mainApi.getOffers(requested.map { it.id })
            .map { SearchDetailsFetcher.Page(offers.take(offset), it) }
            .toObservable()
    }
}
