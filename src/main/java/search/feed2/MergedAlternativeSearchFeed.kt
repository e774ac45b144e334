/*
 * Extends a feed with extra sections loaded from the alternative searches found in its results.
 * The source is wrapped in AlternativeSearchFeed inside a MergedSearchFeed. The first merged
 * result that reaches searchAlternatives appends one ParentSectionFeed for each active alternative
 * with parameters, keyed by section id and alternative index, and a flag keeps this to a single
 * pass. replay(1).refCount() shares one upstream subscription and replays the latest result to
 * late subscribers. Feedback, errors, retry, visit and leave go to the merged feed.
 */
package search.feed2

import app.errors.logging.logException
import app.search.core.SearchExecutors
import app.search.live.PrioritizedSearchLoader
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.LoaderPrioritizationOptions
import com.teldevo.shared.common.model.alternativeSearchParams
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.search.SearchFeed
import com.teldevo.shared.common.search.SearchFeedParentSectionId
import com.teldevo.shared.common.search.SearchFeedResult
import io.reactivex.Observable
import search.feed.AlternativeSearchLoaderConvertible
import search.feed.SearchFeedAdapter
import app.webservices.SearchWebService

class MergedAlternativeSearchFeed(
    private val searchFeed: SearchFeed,
    private val searchWebService: SearchWebService
) : SearchFeed {

    /**
     * This is set after the first pass even if nothing was appended or every build failed, so
     * alternatives that appear only in later results are never loaded.
     */
    private var loadedAlternatives = false
    private val mergedSearchFeed =
        MergedSearchFeed(mutableListOf(AlternativeSearchFeed(searchFeed, searchWebService)))

    /**
     * flatMap keeps the first result's inner observable alive while later results pass straight
     * through the loaded branch.
     */
    private val sharedResult = mergedSearchFeed.result
        .flatMap { searchAlternatives(it) }
        .replay(1).refCount()

    override val result: Observable<SearchFeedResult>
        get() = sharedResult
    override val feedback
        get() = mergedSearchFeed.feedback
    override val errors
        get() = mergedSearchFeed.errors

    private fun searchAlternatives(result: SearchFeedResult): Observable<SearchFeedResult> {
        return Observable.create { emitter ->
            SearchExecutors.checkThread()

            // After the first pass each result is emitted unchanged and its inner observable
            // completes immediately.
            if (loadedAlternatives) {
                emitter.onNext(result) // emit result as is
                emitter.onComplete()
                return@create
            }

            val alternativeFeeds = mutableListOf<Observable<SearchFeedResult>>()

            result.sections.forEach { section ->
                section.descriptor.alternativeSearches.orEmpty()
                    .forEachIndexed { index, alternative ->
                        val params = alternative.alternativeSearchParams
                        if (alternative.isActive && params != null) {
                            try {
                                // The two prioritization flags are combined with a bitwise or into
                                // one options value for every alternative loader.
                                val checkOptions = LoaderPrioritizationOptions(
                                    LoaderPrioritizationOptions.lockedVisitedOffers.valueInt or
                                        LoaderPrioritizationOptions.unremovableVisitedOffers.valueInt
                                )
                                val alternativeSearchFeed = SearchFeedAdapter(
                                    AlternativeSearchLoaderConvertible(
                                        PrioritizedSearchLoader(
                                            params,
                                            checkOptions,
                                            searchWebService
                                        )
                                    )
                                )
                                // The parent section id pairs the owning section's id with the
                                // alternative's index, so two alternatives of the same section
                                // stay distinct.
                                alternativeFeeds += mergedSearchFeed.appendFeed(
                                    ParentSectionFeed(
                                        alternativeSearchFeed,
                                        SearchFeedParentSectionId(section.sectionId, index)
                                    )
                                ).toObservable()
                            } catch (ex: Exception) {
                                // A failure while building one alternative is logged and skipped,
                                // and the remaining alternatives are still appended.
                                logException(ex, AppErrorCategory.ui)
                            }
                        }
                    }
            }

            loadedAlternatives = true

            if (alternativeFeeds.isEmpty()) {
                emitter.onNext(result) // emit result as is
                emitter.onComplete()
            } else {
                // Zip to await all alternative feed results
                emitter.setDisposable(Observable.zip(alternativeFeeds) { args ->
                    args.map { it as SearchFeedResult }
                }.map {
                    // take first from zip
                    it.firstOrNull() ?: result
                }.doOnComplete {
                    // zip completes as soon as any source completes, which ends this inner
                    // observable inside flatMap.
                    emitter.onComplete()
                }.subscribe {
                    SearchExecutors.checkThread()
                    emitter.onNext(it)
                })
            }

        }
    }

    override fun retry() {
        mergedSearchFeed.retry()
    }

    override fun visit(index: SearchFeedIndex) {
        mergedSearchFeed.visit(index)
    }

    override fun leave(index: SearchFeedIndex) {
        mergedSearchFeed.leave(index)
    }
}
