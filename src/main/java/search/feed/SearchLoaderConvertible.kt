/*
 * Adapts a single SearchLoader to the SearchLoaderContract used by the search feed. Loader results
 * become a one-section SearchFeedResult keyed by the loader's id. Loader feedback is filtered and
 * translated into feed feedback, and the loader's states stream is passed through as the event
 * stream. visit and leave forward prioritization changes only for indexes that belong to this
 * loader's section. As a data class, two instances are equal when they wrap equal loaders.
 */
package search.feed

import app.search.live.SearchLoader
import app.search.live.SearchLoaderResult
import com.teldevo.shared.common.model.LoaderFeedback
import com.teldevo.shared.common.model.LoaderVisitor
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.search.SearchFeedCount
import com.teldevo.shared.common.search.SearchFeedDescriptor
import com.teldevo.shared.common.search.SearchFeedFeedback
import com.teldevo.shared.common.search.SearchFeedResult
import com.teldevo.shared.common.search.SearchFeedSection
import com.teldevo.shared.common.search.SearchFeedSectionStatus
import com.teldevo.shared.common.search.SearchParams
import io.reactivex.Observable

data class SearchLoaderConvertible(
    private val loader: SearchLoader
) : SearchLoaderContract {

    override fun observeResults(): Observable<SearchFeedResult> {
        // The id and params are read once here, so every result mapped by this stream carries the
        // values present when observeResults was called.
        val sectionId = loader.loaderId
        val searchParams = loader.searchParams

        return loader.results
            .map(ResultMapper(searchParams, sectionId)::toResult)
    }

    override fun observeFeedbacks(): Observable<SearchFeedFeedback> {
        // The filter must run before the map. FeedbackMapper throws for STARTED_LIVE_SEARCH, and
        // the filter removes that value first.
        return loader.events
            .filter(IsNotStartedLiveSearch::isNotStarted)
            .map(FeedbackMapper::toFeedback)
    }

    /**
     * The loader's failures.
     */
    override fun observeEvents(): Observable<Throwable> = loader.states

    override fun load() {
        loader.load()
    }

    /**
     * Indexes from other sections are ignored. A matching index is converted and reported to the
     * loader as being visited.
     */
    override fun visit(index: SearchFeedIndex) {
        if (index.sectionId == loader.loaderId) {
            loader.updatePrioritization(
                LoaderVisitor.Visiting(
                    index.toLoaderVisitorIndex()
                )
            )
        }
    }

    /**
     * Mirror of visit that reports the index as left.
     */
    override fun leave(index: SearchFeedIndex) {
        if (index.sectionId == loader.loaderId) {
            loader.updatePrioritization(
                LoaderVisitor.Leaving(
                    index.toLoaderVisitorIndex()
                )
            )
        }
    }

    private object IsNotStartedLiveSearch {
        fun isNotStarted(loaderFeedback: LoaderFeedback): Boolean {
            // Identity comparison on an enum constant behaves the same as equality.
            return loaderFeedback !== LoaderFeedback.STARTED_LIVE_SEARCH
        }
    }

    private class ResultMapper(
        private val params: SearchParams,
        private val sectionId: String
    ) {
        /**
         * Status is LOAD_COMPLETED once the loader marks the result completed, and LOAD_STARTED
         * otherwise. Without a summary, the count value falls back to 0 and the label interpolates
         * both missing parts as "null null". With a display of "12" and a label of "offers", it
         * reads "12 offers".
         */
        fun toResult(loaderResult: SearchLoaderResult): SearchFeedResult {
            val summary = loaderResult.summary
            return SearchFeedResult(
                listOf(
                    SearchFeedSection(
                        sectionId = sectionId,
                        status = if (loaderResult.completed) {
                            SearchFeedSectionStatus.LOAD_COMPLETED
                        } else {
                            SearchFeedSectionStatus.LOAD_STARTED
                        },
                        offers = loaderResult.offers,
                        descriptor = SearchFeedDescriptor(
                            parameters = params,
                            totalOffersCount = SearchFeedCount(
                                label = "${summary?.filteredCountDisplay} ${summary?.countLabel}",
                                value = summary?.filteredCount ?: 0
                            ),
                            titleLabel = summary?.shortLocation,
                            filterDetails = loaderResult.filters,
                            inlineFilterDetails = loaderResult.inlineFilters,
                            popularDestinations = loaderResult.popularDestinations,
                            story = loaderResult.story,
                            legalInfo = loaderResult.legalInfo,
                            trackerContext = loaderResult.trackerContext,
                        )
                    )
                )
            )
        }
    }

    private object FeedbackMapper {
        fun toFeedback(value: LoaderFeedback): SearchFeedFeedback {
            return when (value) {
                LoaderFeedback.RECEIVED_LIVE_SEARCH_RESULT -> SearchFeedFeedback.RECEIVED_LIVE_SEARCH_RESULT
                LoaderFeedback.ENDED_LIVE_SEARCH -> SearchFeedFeedback.ENDED_LIVE_SEARCH
                // Not reached through observeFeedbacks, whose filter drops this value beforehand.
                // Any other caller passing it gets an exception.
                LoaderFeedback.STARTED_LIVE_SEARCH -> throw IllegalArgumentException()
            }
        }
    }
}
