/*
 * Wraps another search feed and adds alternative searches, fetched from the web service, to one
 * section of its results. The first non-empty result starts a fetch with the first section's
 * descriptor parameters. A successful fetch caches that section's id and its alternatives, and
 * every later upstream result is rewritten from that cache with no further request. The rewrite
 * builds a new result in which only the matching section gets a new descriptor carrying the
 * alternatives. Feedback, errors, retry, visit and leave go straight to the wrapped feed.
 */
package search.feed2

import app.search.core.SearchExecutors
import com.teldevo.shared.common.model.AlternativeSearchResult
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.search.SearchFeed
import com.teldevo.shared.common.search.SearchFeedDescriptor
import com.teldevo.shared.common.search.SearchFeedResult
import com.teldevo.shared.common.search.SearchFeedSection
import io.reactivex.Observable
import app.webservices.SearchWebService

class AlternativeSearchFeed(
    private val searchFeed: SearchFeed,
    private val searchWebService: SearchWebService,
) : SearchFeed {

    /**
     * Both fields are written together inside the fetch's map step and never cleared, so once set
     * they serve every later result; while either is null each upstream result starts its own
     * fetch.
     */
    private var selectedSectionId: String? = null
    private var alternativeSearches: List<AlternativeSearchResult>? = null
    /**
     * share() gives all subscribers one upstream subscription, so each upstream result triggers a
     * single fetch rather than one per subscriber. Until the alternatives are known each result
     * waits for its own fetch; switchMap lets only the latest through, so an earlier result whose
     * fetch answers later can't replace it.
     */
    private val sharedResult: Observable<SearchFeedResult> =
        searchFeed.result.switchMap { searchAlternatives(it) }.share()

    override val result: Observable<SearchFeedResult>
        get() = sharedResult
    override val feedback
        get() = searchFeed.feedback
    override val errors
        get() = searchFeed.errors

    private fun searchAlternatives(result: SearchFeedResult): Observable<SearchFeedResult> {
        return Observable.create { emitter ->
            SearchExecutors.checkThread()
            // The cached path emits the rewritten result at once and never completes; switchMap
            // drops this inner observable when the next upstream result arrives.
            if (selectedSectionId != null && alternativeSearches != null) {
                emitter.onNext(
                    withAlternatives(
                        result,
                        selectedSectionId!!,
                        alternativeSearches!!
                    )
                )
            } else {
                // With no sections there are no parameters to fetch with, so the result passes
                // through unchanged and nothing is cached; the next result tries again.
                if (result.sections.isEmpty()) {
                    emitter.onNext(result) // emit empty result
                    return@create
                }

                var subscription = result.sections.firstOrNull()?.let {
                    searchWebService.fetchSearchAlternatives(it.descriptor.parameters)
                        .toObservable()
                        .map { alternatives -> alternatives.alternativeSearches.orEmpty() }
                        .map { alternatives ->
                            selectedSectionId = it.sectionId
                            alternativeSearches = alternatives
                            // On failure onErrorReturnItem emits the original result and leaves
                            // the cache empty, so the next upstream result fetches again.
                            withAlternatives(result, it.sectionId, alternatives)
                        }
                        .onErrorReturnItem(result) // ignore failure, emit original result
                        .subscribe {
                            SearchExecutors.checkThread()
                            emitter.onNext(it)
                        }
                }
                if (subscription == null) {
                    emitter.onNext(result)
                } else {
                    // Tying the fetch subscription to the emitter lets switchMap cancel an
                    // in-flight request when a newer upstream result replaces this one.
                    emitter.setDisposable(subscription)
                }
            }
        }
    }

    /**
     * Retry, visit and leave only forward to the wrapped feed and keep no state here.
     */
    override fun retry() {
        searchFeed.retry()
    }

    override fun visit(index: SearchFeedIndex) {
        searchFeed.visit(index)
    }

    override fun leave(index: SearchFeedIndex) {
        searchFeed.leave(index)
    }

    private fun withAlternatives(
        result: SearchFeedResult,
        sectionId: String,
        alternatives: List<AlternativeSearchResult>
    ): SearchFeedResult =
        result.replaceSectionAlternatives(sectionId, alternatives)

    /**
     * Only sections whose id equals sectionId are replaced. If a later result no longer holds that
     * section, it is copied unchanged and gets no alternatives.
     */
    private fun SearchFeedResult.replaceSectionAlternatives(
        sectionId: String,
        alternatives: List<AlternativeSearchResult>
    ): SearchFeedResult = SearchFeedResult(sections.map {
        if (it.sectionId == sectionId) {
            it.withDescriptorAlternatives(alternatives)
        } else {
            it
        }
    })

    /**
     * The descriptor is rebuilt field by field, changing only alternativeSearches, so any
     * descriptor field not listed here is not carried into the new section.
     */
    private fun SearchFeedSection.withDescriptorAlternatives(alternatives: List<AlternativeSearchResult>) =
        SearchFeedSection(
            sectionId,
            status,
            offers,
            SearchFeedDescriptor(
                parameters = descriptor.parameters,
                totalOffersCount = descriptor.totalOffersCount,
                titleLabel = descriptor.titleLabel,
                filterDetails = descriptor.filterDetails,
                inlineFilterDetails = descriptor.inlineFilterDetails,
                popularDestinations = descriptor.popularDestinations,
                story = descriptor.story,
                legalInfo = descriptor.legalInfo,
                trackerContext = descriptor.trackerContext,
                alternativeSearches = alternatives,
                alternativeSearchTrackerContext = descriptor.alternativeSearchTrackerContext,
                parentSectionId = descriptor.parentSectionId,
            ),
        )
}
