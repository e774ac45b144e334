/*
 * Wraps a SearchFeed so that calls into it and subscriptions to its streams take place on the
 * search core's internal single-thread executor. visit, leave and retry only push onto
 * PublishSubjects and return at once. The subscriptions made in init then forward each item to the
 * wrapped feed on that executor, in the order that subject received them. The errors, feedback and
 * result getters subscribe upstream on the internal executor and deliver downstream on the
 * computation scheduler, building a new chain on each access.
 */
package app.search.core

import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.search.SearchFeed
import com.teldevo.shared.common.search.SearchFeedFeedback
import com.teldevo.shared.common.search.SearchFeedResult
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class SearchFeedDispatcher(val searchFeed: SearchFeed) : SearchFeed {
    private val indexSubject = PublishSubject.create<SearchFeedIndex>()
    private val leaveSubject = PublishSubject.create<SearchFeedIndex>()
    private val retrySubject = PublishSubject.create<Byte>()

    init {
        // The subscriptions are made in init because a PublishSubject drops any item emitted
        // before it has a subscriber.
        indexSubject.observeOn(Schedulers.from(SearchExecutors.getExecutor())).doOnNext(searchFeed::visit).subscribe()
        leaveSubject.observeOn(Schedulers.from(SearchExecutors.getExecutor())).doOnNext(searchFeed::leave).subscribe()
        retrySubject.observeOn(Schedulers.from(SearchExecutors.getExecutor())).doOnNext { searchFeed.retry() }.subscribe()
    }

    /**
     * The three handlers are doOnNext hooks that only call noOp and pass each item on unchanged.
     */
    private object ErrorHandler : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            SearchExecutors.noOp()
        }
    }

    private object FeedbackHandler : (SearchFeedFeedback) -> Unit {
        override fun invoke(feedback: SearchFeedFeedback) {
            SearchExecutors.noOp()
        }
    }

    private object ResultHandler : (SearchFeedResult) -> Unit {
        override fun invoke(result: SearchFeedResult) {
            SearchExecutors.noOp()
        }
    }

    override val errors: Observable<Throwable> get() {
        // subscribeOn subscribes to the wrapped stream on the internal thread; observeOn then
        // delivers each item on the computation pool, so downstream code does not run on the
        // internal thread.
        return searchFeed.errors.subscribeOn(Schedulers.from(SearchExecutors.getExecutor())).doOnNext(ErrorHandler).observeOn(Schedulers.computation())
    }

    override val feedback: Observable<SearchFeedFeedback> get() {
        return searchFeed.feedback.subscribeOn(Schedulers.from(SearchExecutors.getExecutor())).doOnNext(FeedbackHandler).observeOn(Schedulers.computation())
    }

    override val result: Observable<SearchFeedResult> get() {
        return searchFeed.result.subscribeOn(Schedulers.from(SearchExecutors.getExecutor())).doOnNext(ResultHandler).observeOn(Schedulers.computation())
    }

    override fun leave(index: SearchFeedIndex) {
        leaveSubject.onNext(index)
    }

    override fun retry() {
        // The value 0 carries no meaning; only the event itself triggers the retry.
        retrySubject.onNext(0)
    }

    override fun visit(index: SearchFeedIndex) {
        indexSubject.onNext(index)
    }
}
