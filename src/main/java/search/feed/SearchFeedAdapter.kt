/*
 * Wraps a SearchFeedLoader as a SearchFeed and turns subscriptions and calls into loader loads and
 * retries. Loader results feed a BehaviorSubject, which drives automatic loading, and a
 * ReplaySubject, which replays the latest result to subscribers of result. Subscribing to result
 * or errors pushes a request or a retry signal into PublishSubjects, and the init block wires
 * those signals to loader.load(). Emissions and public calls assert the search thread through
 * SearchExecutors.
 */
package search.feed

import app.search.core.SearchExecutors
import com.teldevo.shared.common.model.EmptyBody
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.search.SearchFeed
import com.teldevo.shared.common.search.SearchFeedDescriptor
import com.teldevo.shared.common.search.SearchFeedFeedback
import com.teldevo.shared.common.search.SearchFeedResult
import com.teldevo.shared.common.search.SearchFeedSection
import com.teldevo.shared.common.search.SearchFeedSectionStatus
import com.teldevo.shared.common.search.SearchFiltersParams
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.ReplaySubject

internal data class SearchFeedAdapter(val loader: SearchFeedLoader) : SearchFeed {

    private val loaderResults = loader.results
    private val loaderErrors = loader.errors
    private val resultRequests = PublishSubject.create<EmptyBody>()
    private val retrySubject = PublishSubject.create<EmptyBody>()
    /**
     * Holds only the newest loader result and has no initial value, so result subscribers see
     * nothing until the loader emits.
     */
    private val resultSubject = ReplaySubject.createWithSize<SearchFeedResult>(1)

    init {
        // Errors are rethrown so that the loader is reloaded each time a retry is requested.
        loaderErrors
            .map { throw it }
            .retryWhen { errors -> errors.flatMap { retrySubject.take(1).doOnNext { loader.load() } } }
            .subscribe()

        val resultBeforeReady =
            SearchFeedResult(
                listOf(
                    SearchFeedSection(
                        "",
                        SearchFeedSectionStatus.LOAD_NOT_STARTED,
                        emptyList(),
                        SearchFeedDescriptor(SearchFiltersParams(emptyMap())),
                    ),
                ),
            )

        // The seed gives combineLatest below a value at once, so the first result request fires a
        // load before the loader has emitted anything.
        val sharedResults = BehaviorSubject.createDefault(resultBeforeReady)
        loaderResults.subscribe(sharedResults)
        loaderResults.subscribe(resultSubject)

        // Triggers a load for every result request until the first offers arrive.
        Observable.combineLatest(
            resultRequests,
            sharedResults,
            BiFunction { _: EmptyBody, result: SearchFeedResult -> result },
        )
            .takeWhile { searchFeedResult ->
                searchFeedResult.sections.flatMap { section -> section.offers }.size == 0
            }
            .subscribe { loader.load() }
    }

    private val feedbackStream = loader.feedback.doOnNext { SearchExecutors.assertThread() }

    override val result: Observable<SearchFeedResult> get() {
        return resultSubject.doOnSubscribe { resultRequests.onNext(EmptyBody) }
            .doOnNext { SearchExecutors.assertThread() }
    }

    override val errors: Observable<Throwable> get() {
        // Subscribing also sends a retry, which reloads the loader if an error is waiting in
        // retryWhen.
        return loaderErrors.doOnSubscribe { retrySubject.onNext(EmptyBody) }
            .doOnNext { SearchExecutors.assertThread() }
    }

    override val feedback: Observable<SearchFeedFeedback> get() {
        return feedbackStream
    }

    override fun visit(index: SearchFeedIndex) {
        SearchExecutors.assertThread()
        loader.visit(index)
        // Visiting always requests a load after updating prioritization, while leave does not.
        loader.load()
    }

    override fun leave(index: SearchFeedIndex) {
        SearchExecutors.assertThread()
        loader.leave(index)
    }

    override fun retry() {
        SearchExecutors.assertThread()
        retrySubject.onNext(EmptyBody)
    }
}
