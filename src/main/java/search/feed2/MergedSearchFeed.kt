/*
 * Chains several feeds so they load one after another and exposes their combined sections as one
 * feed. Each feed's latest result is stored by its position in `results`, and the merged result is
 * rebuilt every time any feed emits. Only the feed at `index` is subscribed; once its result
 * reports isAllLoaded, `index` advances and the next feed is subscribed. Subscribing to `result`
 * starts this chain, and the current feed's errors and feedback are forwarded to the subjects.
 * appendFeed, mergeResults and subscribeToCurrentFeed each begin with checkIsInternalExecutor.
 */
package search.feed2

import app.search.core.SearchExecutors
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.search.SearchFeed
import com.teldevo.shared.common.search.SearchFeedFeedback
import com.teldevo.shared.common.search.SearchFeedResult
import com.teldevo.shared.common.search.SearchFeedSection
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.ReplaySubject

class MergedSearchFeed(private val searchFeeds: MutableList<SearchFeed>) : SearchFeed {

    /**
     * Position of the feed being loaded; when it reaches searchFeeds.size, currentFeed is null and
     * the chain stops.
     */
    private var index: Int = 0
    /**
     * Keyed by feed position, so a new emission from a feed replaces that feed's earlier result or
     * placeholder.
     */
    private val results = mutableMapOf<Int, SearchFeedResult>()
    /**
     * Set on the first real subscription; appendFeed reads it to decide whether to try resuming
     * the chain.
     */
    private var started: Boolean = false
    /**
     * Non-null while a feed is subscribed; subscribeToCurrentFeed returns early while it is set,
     * so two feeds never run at once.
     */
    private var disposable: CompositeDisposable? = null

    /**
     * Keeps only the latest merged result, so a late subscriber gets it right away.
     */
    private val resultSubject = ReplaySubject.createWithSize<SearchFeedResult>(1)
    private val errorSubject: PublishSubject<Throwable> = PublishSubject.create()
    private val feedbackSubject: PublishSubject<SearchFeedFeedback> = PublishSubject.create()

    private val currentFeed: SearchFeed?
        get() {
            if (index >= searchFeeds.size) {
                return null
            }

            return searchFeeds[index]
        }

    init {
        // With no feeds, nothing would ever emit, so an empty result is published up front.
        if (searchFeeds.isEmpty()) {
            resultSubject.onNext(SearchFeedResult(emptyList()))
        }
    }

    /**
     * If the chain has run out of feeds (disposable is null), subscribeToCurrentFeed picks up the
     * new feed; otherwise the guard returns and the feed waits its turn.
     */
    fun appendFeed(searchFeed: SearchFeed) = Single.create<SearchFeedResult> { e ->
        SearchExecutors.checkIsInternalExecutor()

        val broadcatcableFeed = StickySearchFeed(searchFeed)
        searchFeeds.add(broadcatcableFeed)

        // Store a placeholder section for this new feed
        results[searchFeeds.size - 1] = SearchFeedResult(listOf(broadcatcableFeed.placeholderSection))
        val mergedResults = mergeResults()

        if (started) {
            subscribeToCurrentFeed()
        }
        e.onSuccess(mergedResults)
    }

    /**
     * Walks positions in order and keeps the first section seen for each sectionId: feed 0 with
     * A,B and feed 1 with B,C gives A,B,C, with B taken from feed 0.
     */
    private fun mergeResults(): SearchFeedResult {
        SearchExecutors.checkIsInternalExecutor()

        val sections = mutableListOf<SearchFeedSection>()
        val addedSectionIds = mutableSetOf<Any?>()
        for (i in 0..results.size) {
            results[i]?.sections?.forEach {
                if (!addedSectionIds.contains(it.sectionId)) {
                    sections.add(it)
                    addedSectionIds.add(it.sectionId)
                }
            }
        }

        return SearchFeedResult(sections)
    }

    /**
     * Each subscription to errors retries the current feed.
     */
    override val errors: Observable<Throwable> get() = errorSubject.doOnSubscribe { retry() }

    override val feedback: Observable<SearchFeedFeedback> get() = feedbackSubject

    override val result: Observable<SearchFeedResult> get() = resultSubject
            .doOnSubscribe { subscribeToCurrentFeed() }

    override fun visit(index: SearchFeedIndex) {
        if (searchFeeds.isNotEmpty()) {
            // Only feeds reached so far are visited: with 3 feeds and index 1, feeds 0 and 1;
            // after all finish, min clamps to the last feed.
            for (i in 0..Math.min(searchFeeds.size - 1, this.index)) {
                searchFeeds[i].visit(index)
            }
        }
    }

    override fun leave(index: SearchFeedIndex) {
        if (searchFeeds.isNotEmpty()) {
            for (i in 0..Math.min(searchFeeds.size - 1, this.index)) {
                searchFeeds[i].leave(index)
            }
        }
    }

    override fun retry() {
        currentFeed?.retry()
    }

    private fun subscribeToCurrentFeed() {
        SearchExecutors.checkIsInternalExecutor()

        if (disposable != null) {
            return
        }

        val currentFeed = currentFeed ?: return
        // Set only when a feed exists to subscribe to.
        started = true

        val composite = CompositeDisposable()
        disposable = composite

        currentFeed.result
                .doOnSubscribe { disposable?.add(it) }
                .subscribe { newResult ->
                    results[index] = newResult
                    resultSubject.onNext(mergeResults())

                    // Disposing the composite also drops the finished feed's errors and feedback
                    // streams; the recursive call ends once currentFeed is null.
                    if (newResult.isAllLoaded) {
                        // Current feed has finished loading, subscribe to next one.
                        index++
                        disposable?.dispose()
                        disposable = null
                        subscribeToCurrentFeed()
                    }
                }

        currentFeed.errors
                .doOnSubscribe { composite.add(it) }
                .subscribe { error -> errorSubject.onNext(error) }

        currentFeed.feedback
                .doOnSubscribe { composite.add(it) }
                .subscribe { feedback -> feedbackSubject.onNext(feedback) }
    }
}
