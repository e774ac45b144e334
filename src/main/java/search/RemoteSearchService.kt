package search

import app.search.core.SearchFeedDispatcher
import app.search.core.SearchWebServiceDelegate
import app.search.live.SearchLoader
import app.session3.SearchState
import app.webservices.SearchWebService
import com.teldevo.shared.common.model.AnalyticsData
import com.teldevo.shared.common.model.LoaderPrioritizationOptions
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.model.filters.Filters
import com.teldevo.shared.common.search.SearchFeed
import com.teldevo.shared.common.search.SearchFeedFeedback
import com.teldevo.shared.common.search.SearchFeedResult
import com.teldevo.shared.common.search.SearchParams
import com.teldevo.shared.common.search.SearchService
import com.teldevo.shared.common.search.SearchStatus
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import search.feed.SearchFeedAdapter
import search.feed.SearchLoaderConvertible
import search.feed2.DeletedOffersSearchFeed
import search.feed2.MergedAlternativeSearchFeed

/**
 * The search of one feed. Setting [searchParams] starts a new search: its loader runs the live
 * search and loads the offers the user comes to, its alternative searches follow once it is
 * complete, and the feed runs on the search-core thread. The streams always follow the current
 * search.
 */
class RemoteSearchService(private val searchWebService: SearchWebService) : SearchService {

    private class Search(val loader: SearchLoader, val feed: SearchFeed) {
        @Volatile var stopped = false
    }

    private val searches = BehaviorSubject.create<Search>()
    private val statusSubject = BehaviorSubject.createDefault(SearchStatus.idle())
    private var latest: SearchFeedResult? = null

    override var searchParams: SearchParams? = null
        @Synchronized set(value) {
            if (value == field) return
            field = value
            start(value)
        }

    override val filters: Filters?
        get() = latest?.sections?.firstOrNull()?.descriptor?.filterDetails

    /** The id of the current search's own section, once it has results. */
    override val searchId: String?
        get() = latest?.sections?.firstOrNull()?.sectionId

    override val analyticsData: AnalyticsData?
        get() = latest?.sections?.firstOrNull()?.descriptor?.trackerContext

    override val results: Observable<SearchFeedResult>
        get() = searches.switchMap { if (it.stopped) Observable.empty<SearchFeedResult>() else it.feed.result }

    override val feedback: Observable<SearchFeedFeedback>
        get() = searches.switchMap { if (it.stopped) Observable.empty<SearchFeedFeedback>() else it.feed.feedback }

    override val status: Observable<SearchStatus>
        get() = statusSubject

    override val errors: Observable<Throwable>
        get() = searches.switchMap { if (it.stopped) Observable.empty<Throwable>() else it.feed.errors }

    /** Keeps the destination, dates, guests and sorting and searches again without the filters. */
    @Synchronized
    override fun clearFilters() {
        val params = searchParams ?: return
        searchParams = SearchState().apply {
            searchParams = params
            clearFilters()
        }.searchParams
    }

    override fun retry() {
        searches.value?.takeIf { !it.stopped }?.feed?.retry()
    }

    override fun visit(index: SearchFeedIndex) {
        searches.value?.takeIf { !it.stopped }?.feed?.visit(index)
    }

    override fun leave(index: SearchFeedIndex) {
        searches.value?.takeIf { !it.stopped }?.feed?.leave(index)
    }

    /** Stops the previous search and starts the one of [params]. */
    private fun start(params: SearchParams?) {
        searches.value?.let { it.loader.stop(); it.stopped = true }
        latest = null
        statusSubject.onNext(SearchStatus.cleared())
        if (params == null) {
            statusSubject.onNext(SearchStatus.idle())
            searches.value?.let { searches.onNext(it) }
            return
        }
        val webService = SearchWebServiceDelegate(searchWebService)
        val loader = SearchLoader(params, LoaderPrioritizationOptions(0), webService)
        val feed = SearchFeedDispatcher(
            DeletedOffersSearchFeed(MergedAlternativeSearchFeed(SearchFeedAdapter(SearchLoaderConvertible(loader)), webService)),
        )
        val search = Search(loader, ResultKeeper(feed))
        statusSubject.onNext(SearchStatus.live())
        searches.onNext(search)
    }

    /** Keeps the latest result of the current search and tells when it is complete. */
    private inner class ResultKeeper(private val feed: SearchFeed) : SearchFeed by feed {
        override val result: Observable<SearchFeedResult> = feed.result
            .doOnNext {
                synchronized(this@RemoteSearchService) {
                    if (searches.value?.takeIf { s -> !s.stopped }?.feed === this@ResultKeeper) {
                        latest = it
                        if (it.isAllLoaded) statusSubject.onNext(SearchStatus.completed())
                    }
                }
            }
            .replay(1).refCount()
    }
}
