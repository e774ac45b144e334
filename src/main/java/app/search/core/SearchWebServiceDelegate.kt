/*
 * Decorates a SearchWebService so that each call's result arrives on the search core's internal
 * executor. Each method passes its arguments unchanged to the wrapped service and adds observeOn
 * for that executor. Only delivery moves: subscribing and running the request still happen
 * wherever the wrapped stream does them. Callbacks can then touch search-core state on a thread
 * whose name passes SearchExecutors.checkThread.
 */
package app.search.core

import app.webservices.SearchWebService
import com.teldevo.shared.common.search.SearchParams
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class SearchWebServiceDelegate(private val searchWebService: SearchWebService) : SearchWebService {
    /**
     * observeOn moves both success and error signals onto the internal thread, as a new task
     * queued behind any work already waiting there.
     */
    override fun fetchSearch(searchParams: SearchParams) =
        searchWebService.fetchSearch(searchParams).observeOn(Schedulers.from(SearchExecutors.getExecutor()))

    override fun fetchSearchCount(searchParams: SearchParams) =
        searchWebService.fetchSearchCount(searchParams).observeOn(Schedulers.from(SearchExecutors.getExecutor()))

    override fun pollSearch(
        searchParams: SearchParams,
        tokens: List<String>
    ) = searchWebService.pollSearch(searchParams, tokens).observeOn(Schedulers.from(SearchExecutors.getExecutor()))

    override fun fetchStory(searchParams: SearchParams) =
        searchWebService.fetchStory(searchParams).observeOn(Schedulers.from(SearchExecutors.getExecutor()))

    override fun fetchOffersById(
        searchParams: SearchParams,
        offersIds: List<String>
    ) = searchWebService.fetchOffersById(searchParams, offersIds).observeOn(Schedulers.from(SearchExecutors.getExecutor()))

    override fun fetchSearchAlternatives(searchParams: SearchParams) =
        searchWebService.fetchSearchAlternatives(searchParams).observeOn(Schedulers.from(SearchExecutors.getExecutor()))

    override fun fetchSearchCalendar(searchParams: SearchParams) =
        searchWebService.fetchSearchCalendar(searchParams).observeOn(Schedulers.from(SearchExecutors.getExecutor()))
}
