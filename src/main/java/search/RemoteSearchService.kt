package search

import api.MainApi
import app.session3.SearchState
import com.teldevo.data.models.SearchPageResult
import com.teldevo.shared.common.model.LoaderOffer
import com.teldevo.shared.common.model.OfferStatus
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.model.filters.Filters
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.model.offers.OfferPreview
import com.teldevo.shared.common.search.LegalInfo
import com.teldevo.shared.common.search.SearchFeedDescriptor
import com.teldevo.shared.common.search.SearchFeedFeedback
import com.teldevo.shared.common.search.SearchFeedResult
import com.teldevo.shared.common.search.SearchFeedSection
import com.teldevo.shared.common.search.SearchFeedSectionStatus
import com.teldevo.shared.common.search.SearchParams
import com.teldevo.shared.common.search.SearchService
import com.teldevo.shared.common.search.SearchStatus
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.SerialDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * The search of one feed over the main API. Setting [searchParams] starts a live search, which is
 * polled until the server completes it; further pages load while the user looks at the last
 * offers. All offers come in one section, whose id is the search id.
 */
class RemoteSearchService(private val mainApi: MainApi) : SearchService {

    private val resultsSubject = BehaviorSubject.create<SearchFeedResult>()
    private val feedbackSubject = PublishSubject.create<SearchFeedFeedback>()
    private val statusSubject = BehaviorSubject.createDefault(SearchStatus.idle())
    private val errorsSubject = PublishSubject.create<Throwable>()

    /** The running request; setting a new one disposes the previous. */
    private val request = SerialDisposable()

    private var offers: List<Offer> = emptyList()
    private var totalCount = 0
    private var isCompleted = false
    private var isLoading = false
    private var locationLabel: String? = null
    private var legalInfo: LegalInfo? = null

    /** Ids of the offers on screen right now. */
    private val visibleOffers = LinkedHashSet<String>()

    override var searchParams: SearchParams? = null
        @Synchronized set(value) {
            if (value == field) return
            field = value
            start()
        }

    override var filters: Filters? = null
        private set

    override var searchId: String? = null
        private set

    override val results: Observable<SearchFeedResult>
        get() = resultsSubject

    override val feedback: Observable<SearchFeedFeedback>
        get() = feedbackSubject

    override val status: Observable<SearchStatus>
        get() = statusSubject

    override val errors: Observable<Throwable>
        get() = errorsSubject

    /** Keeps the destination, dates, guests and sorting and searches again without the filters. */
    @Synchronized
    override fun clearFilters() {
        val params = searchParams ?: return
        searchParams = SearchState().apply {
            searchParams = params
            clearFilters()
        }.searchParams
    }

    /** Repeats the request that failed, keeping the offers found so far. */
    @Synchronized
    override fun retry() {
        val params = searchParams ?: return
        if (isLoading) return
        val id = searchId
        load(params, if (id == null) mainApi.startSearch(params.toExportMap()) else mainApi.pollSearch(id, offers.size))
    }

    @Synchronized
    override fun visit(index: SearchFeedIndex) {
        if (index.sectionId != null && index.sectionId != searchId) return
        visibleOffers.add(index.offerId)
        loadNextPageIfNeeded()
    }

    @Synchronized
    override fun leave(index: SearchFeedIndex) {
        visibleOffers.remove(index.offerId)
    }

    /** Drops the results of the previous search and starts the one of [searchParams]. */
    private fun start() {
        request.set(null)
        searchId = null
        filters = null
        offers = emptyList()
        totalCount = 0
        isCompleted = false
        isLoading = false
        locationLabel = null
        legalInfo = null
        visibleOffers.clear()
        statusSubject.onNext(SearchStatus.cleared())
        resultsSubject.onNext(SearchFeedResult(emptyList()))

        val params = searchParams
        if (params == null) {
            statusSubject.onNext(SearchStatus.idle())
            return
        }
        statusSubject.onNext(SearchStatus.live())
        load(params, mainApi.startSearch(params.toExportMap()))
    }

    private fun load(params: SearchParams, call: Single<SearchPageResult>) {
        isLoading = true
        // The callbacks synchronize on this service, so they run only after this set returns.
        request.set(
            call.subscribeOn(Schedulers.io())
                .subscribe({ onPage(params, it) }, { onError(params, it) }),
        )
    }

    @Synchronized
    private fun onPage(params: SearchParams, page: SearchPageResult) {
        if (params != searchParams) return
        isLoading = false
        val isFirstPage = searchId == null
        searchId = page.searchId ?: searchId
        filters = page.filters ?: filters
        locationLabel = page.locationLabel ?: locationLabel
        legalInfo = page.legalInfo ?: legalInfo
        totalCount = page.totalCount
        val knownIds = offers.mapTo(HashSet()) { it.id }
        val newOffers = page.offers.filter { it.id !in knownIds }
        offers = offers + newOffers
        // Without an id the search cannot be polled, so this page is all there is.
        isCompleted = page.isCompleted || searchId == null

        resultsSubject.onNext(buildResult(params))
        if (!isFirstPage && newOffers.isNotEmpty()) {
            feedbackSubject.onNext(SearchFeedFeedback.RECEIVED_LIVE_SEARCH_RESULT)
        }

        val id = searchId
        when {
            id != null && !isCompleted -> {
                statusSubject.onNext(SearchStatus.live())
                load(params, mainApi.pollSearch(id, offers.size).delaySubscription(POLL_DELAY_MS, TimeUnit.MILLISECONDS))
            }
            hasMorePages() -> {
                statusSubject.onNext(SearchStatus.paging())
                loadNextPageIfNeeded()
            }
            else -> statusSubject.onNext(SearchStatus.completed())
        }
    }

    @Synchronized
    private fun onError(params: SearchParams, error: Throwable) {
        if (params != searchParams) return
        isLoading = false
        statusSubject.onNext(SearchStatus.idle())
        errorsSubject.onNext(error)
    }

    private fun hasMorePages(): Boolean = isCompleted && offers.size < totalCount

    /** Loads the next page once the search is complete and one of its last offers is on screen. */
    private fun loadNextPageIfNeeded() {
        val params = searchParams ?: return
        val id = searchId ?: return
        if (isLoading || !hasMorePages()) return
        val nearEnd = offers.takeLast(PRELOAD_DISTANCE).any { it.id in visibleOffers }
        if (nearEnd) {
            load(params, mainApi.pollSearch(id, offers.size))
        }
    }

    private fun buildResult(params: SearchParams): SearchFeedResult {
        val status = if (isCompleted && !hasMorePages()) {
            SearchFeedSectionStatus.LOAD_COMPLETED
        } else {
            SearchFeedSectionStatus.LOAD_STARTED
        }
        val section = SearchFeedSection(
            sectionId = searchId.orEmpty(),
            status = status,
            offers = offers.map { LoaderOffer(it.id, OfferPreview(it), it, OfferStatus.LOADED) },
            descriptor = SearchFeedDescriptor(
                parameters = params,
                titleLabel = locationLabel,
                filterDetails = filters,
                legalInfo = legalInfo,
            ),
        )
        return SearchFeedResult(listOf(section))
    }

    private companion object {
        /** Pause between two polls of a running live search. */
        const val POLL_DELAY_MS = 1000L

        /** How many offers before the end of the loaded ones the next page starts loading. */
        const val PRELOAD_DISTANCE = 10
    }
}
