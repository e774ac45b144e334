package app.webservices

import com.teldevo.shared.common.model.SearchDetailsResult
import com.teldevo.shared.common.model.SearchResult
import com.teldevo.shared.common.model.Story
import com.teldevo.shared.common.search.SearchParams
import io.reactivex.Single

/** The search calls of the app's server. */
interface SearchWebService {
    /** Starts a search: the offers found so far, its filters (with its live search) and counts. */
    fun fetchSearch(searchParams: SearchParams): Single<SearchResult>

    fun fetchSearchCount(searchParams: SearchParams): Single<SearchResult>

    /** The offers a live search found so far, with the delay until the next poll. */
    fun pollSearch(searchParams: SearchParams, tokens: List<String>): Single<SearchResult>

    fun fetchStory(searchParams: SearchParams): Single<Story>

    /** The details of the offers [offersIds] for the search. */
    fun fetchOffersById(searchParams: SearchParams, offersIds: List<String>): Single<SearchResult>

    /** The searches suggested beside this one (other dates, fewer filters...). */
    fun fetchSearchAlternatives(searchParams: SearchParams): Single<SearchResult>

    fun fetchSearchCalendar(searchParams: SearchParams): Single<SearchDetailsResult>
}
