/*
 * Wraps a SearchLoaderDelegate that starts in InitialState with a PrioritizationPolicy built from
 * options, and exposes its streams. Results are kept only when they carry both filter details and
 * a summary, and are then copied into SearchLoaderResult. Errors and feedback pass through
 * unchanged. load, updatePrioritization and stop forward to the delegate; stop disposes it.
 */
package app.search.live

import com.teldevo.shared.common.model.LoaderPrioritizationOptions
import com.teldevo.shared.common.model.LoaderResult
import com.teldevo.shared.common.model.LoaderVisitor
import com.teldevo.shared.common.search.SearchParams
import io.reactivex.Observable
import app.webservices.SearchWebService
import com.teldevo.shared.common.model.LoaderFeedback

class SearchLoader(
    val searchParams: SearchParams,
    private val options: LoaderPrioritizationOptions,
    private val searchWebService: SearchWebService
) {
    /**
     * Built once in init, and every public member reads from or forwards to it.
     */
    private val searchLoaderDelegate: SearchLoaderDelegate
    val results: Observable<SearchLoaderResult>
    /**
     * Despite its name, states carries the delegate's error stream.
     */
    val states: Observable<Throwable>
    val events: Observable<LoaderFeedback>

    /**
     * Read from the delegate on every access.
     */
    val loaderId: String
        get() = searchLoaderDelegate.loaderId

    init {
        searchLoaderDelegate = SearchLoaderDelegate(
            searchParams,
            searchWebService,
            InitialState(),
            PrioritizationPolicy(options),
            DefaultLoaderCallbacks()
        )
        // Results missing filter details or a summary are dropped before mapping, so subscribers
        // of results never see them.
        results = searchLoaderDelegate.observeResults()
            .filter(ResultCompletenessFilter::hasFilterDetailsAndSummary)
            .map(SearchResultMapper::toSearchResult)
        states = searchLoaderDelegate.observeErrors()
        events = searchLoaderDelegate.observeFeedback()
    }

    fun stop() {
        searchLoaderDelegate.dispose()
    }

    /** Asks the loader to go on loading. */
    fun load() = searchLoaderDelegate.load()

    fun updatePrioritization(visitor: LoaderVisitor) {
        searchLoaderDelegate.updatePrioritization(visitor)
    }

    /**
     * Copies field by field, renaming filterDetails, inlineFilterDetails and isCompleted to
     * filters, inlineFilters and completed.
     */
    private object SearchResultMapper {
        fun toSearchResult(loaderResult: LoaderResult): SearchLoaderResult {
            return SearchLoaderResult(
                loaderResult.offers,
                loaderResult.filterDetails,
                loaderResult.inlineFilterDetails,
                loaderResult.popularDestinations,
                loaderResult.summary,
                loaderResult.story,
                loaderResult.legalInfo,
                loaderResult.trackerContext,
                loaderResult.isCompleted
            )
        }
    }

    private object ResultCompletenessFilter {
        fun hasFilterDetailsAndSummary(loaderResult: LoaderResult): Boolean {
            return loaderResult.filterDetails != null && loaderResult.summary != null
        }
    }
}
