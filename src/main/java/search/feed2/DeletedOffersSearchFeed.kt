/*
 * Hides offers that the user deleted from a wrapped feed's results. Each upstream result is
 * combined with the latest list of deleted indices, so adding or removing an index filters the
 * last upstream result again without waiting for new data. Feedback, errors, retry, visit and
 * leave are forwarded to the wrapped feed.
 */
package search.feed2

import app.search.core.SearchExecutors
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.search.SearchFeed
import com.teldevo.shared.common.search.SearchFeedResult
import com.teldevo.shared.common.search.SearchFeedSection
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

/**
 * Keeps a list of indices which should be removed from the search feed.
 */
class DeletedOffersSearchFeed(private val searchFeed: SearchFeed) : SearchFeed {

    /**
     * The mutable list holds the current state, and both mutators publish a fresh copy of it after
     * a change.
     */
    private val deletedOffers = ArrayList<SearchFeedIndex>()
    private val deletedOffersSubject = BehaviorSubject.createDefault(deletedOffers as List<SearchFeedIndex>)
    /**
     * combineLatest emits nothing until the wrapped feed has produced a result, then re-emits
     * whenever either side changes. Changes to the deleted list are observed on the external
     * executor.
     */
    private val combinedResult = Observable.combineLatest(
        searchFeed.result,
        deletedOffersSubject.observeOn(Schedulers.from(SearchExecutors.externalExecutor)),
    ) { result: SearchFeedResult, indices: List<SearchFeedIndex> ->
        result.removeDeletedOffers(indices)
    }

    override val result: Observable<SearchFeedResult>
        get() = combinedResult
    override val feedback
        get() = searchFeed.feedback
    override val errors
        get() = searchFeed.errors

    /**
     * Duplicates are kept: adding the same index twice stores it twice, and a single removal takes
     * out only one occurrence.
     */
    fun addDeletedOffer(searchFeedIndex: SearchFeedIndex) {
        deletedOffers.add(searchFeedIndex)
        deletedOffersSubject.onNext(ArrayList(deletedOffers))
    }

    fun removeDeletedOffer(searchFeedIndex: SearchFeedIndex) {
        // The list is published only when something was actually removed, so removing an unknown
        // index causes no re-emission.
        if (deletedOffers.remove(searchFeedIndex)) {
            deletedOffersSubject.onNext(ArrayList(deletedOffers))
        }
    }

    private fun SearchFeedResult.removeDeletedOffers(deletedOffers: List<SearchFeedIndex>): SearchFeedResult =
        SearchFeedResult(
            sections.map { it.filterSection(deletedOffers) }
        )

    /**
     * Status and descriptor are kept, and offer filtering is done by DeletedOfferFilter using this
     * section's id.
     */
    private fun SearchFeedSection.filterSection(deletedOffers: List<SearchFeedIndex>): SearchFeedSection =
        SearchFeedSection(sectionId, status, DeletedOfferFilter.filter(offers, sectionId, deletedOffers), descriptor)

    override fun retry() {
        searchFeed.retry()
    }

    override fun visit(index: SearchFeedIndex) {
        searchFeed.visit(index)
    }

    override fun leave(index: SearchFeedIndex) {
        searchFeed.leave(index)
    }

}
