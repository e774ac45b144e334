package app.search.core

import com.teldevo.shared.common.search.SearchParams
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import webservice.SearchWebService

/**
 * Offers the same calls as the wrapped service, but each Single delivers its result on the single
 * search-core thread. Downstream handling is thus serialized with SearchFeedDispatcher's work.
 */
class SearchWebServiceDelegate(private val searchWebService: SearchWebService) : SearchWebService {
    override fun search(searchParams: SearchParams): Single<*> {
        // observeOn only moves where the result is delivered; where the request itself runs is
        // left to the wrapped service.
        return searchWebService.search(searchParams).observeOn(Schedulers.from(SearchExecutors.getExecutor()))
    }

    override fun searchNext(searchParams: SearchParams): Single<*> {
        return searchWebService.searchNext(searchParams).observeOn(Schedulers.from(SearchExecutors.getExecutor()))
    }

    override fun searchWithTokens(
        searchParams: SearchParams,
        tokens: List<String>
    ): Single<*> {
        return searchWebService.searchWithTokens(searchParams, tokens).observeOn(Schedulers.from(SearchExecutors.getExecutor()))
    }

    override fun searchMap(searchParams: SearchParams): Single<*> {
        return searchWebService.searchMap(searchParams).observeOn(Schedulers.from(SearchExecutors.getExecutor()))
    }

    override fun searchWithOffers(
        searchParams: SearchParams,
        offersIds: List<Int?>
    ): Single<*> {
        return searchWebService.searchWithOffers(searchParams, offersIds).observeOn(Schedulers.from(SearchExecutors.getExecutor()))
    }

    override fun searchSimilar(searchParams: SearchParams): Single<*> {
        return searchWebService.searchSimilar(searchParams).observeOn(Schedulers.from(SearchExecutors.getExecutor()))
    }

    override fun searchAll(searchParams: SearchParams): Single<*> {
        return searchWebService.searchAll(searchParams).observeOn(Schedulers.from(SearchExecutors.getExecutor()))
    }
}
