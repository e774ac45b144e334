/*
 * Polls the details fetcher for offers that are not yet complete, waiting a fixed delay before
 * each fetch. It emits the completed ones until none remain or the attempts run out.
 * PollingObserver is both the subscribe callback and the emitter's disposable. Subscribe stores
 * the emitter, loadOffers filters out completed offers, and poll schedules a timed fetch whose
 * result feeds back into loadOffers. The volatile flags disposed and completed, along with
 * pending, are shared between dispose and the poll chain.
 */
package app.search

import app.errors.logging.ErrorLevel
import app.errors.logging.logException
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.search.SearchParams
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

internal class SearchDetailsPoller(
    private val searchDetails: SearchDetailsFetcher,
    private val delayMillis: Long,
    private val maxRetries: Int
) : FeedIndexState {

    override fun search(
        searchParams: SearchParams,
        offers: List<Offer>
    ): Observable<List<Offer>> =
        if (offers.isEmpty())
            /**
             * Empty input completes at once without creating an observer.
             */
            Observable.empty()
        else
            Observable.create(PollingObserver(searchParams, offers))

    private inner class PollingObserver(
        private val searchParams: SearchParams,
        private val offers: List<Offer>
    ) : ObservableOnSubscribe<List<Offer>>, Disposable {

        private var emitter: ObservableEmitter<List<Offer>>? = null
        @Volatile
        private var disposed: Boolean = false
        @Volatile
        private var completed: Boolean = false
        // This counter is decremented before each fetch. With maxRetries 3, fetches run at
        // remaining 2, 1 and 0, and the fourth poll drops it to -1 and completes.
        private var remainingAttempts = maxRetries
        // The poll currently waiting on its delay or fetch.
        @Volatile
        private var pending: Disposable? = null

        override fun subscribe(emitter: ObservableEmitter<List<Offer>>) {
            this.emitter = emitter
            emitter.setDisposable(this)
            loadOffers(offers)
        }

        // After completion this does nothing. Otherwise it marks the observer disposed and cancels
        // the timer or fetch that is in flight.
        override fun dispose() {
            if (!completed) {
                disposed = true
                pending?.dispose()
            }
        }

        override fun isDisposed() = disposed || completed

        private fun loadOffers(offers: List<Offer>) {
            Observable.fromIterable(offers)
                .filter { !it.isCompleted }
                .toList()
                .subscribe(this@PollingObserver::poll)
        }

        private fun poll(offers: List<Offer>) {
            if (isDisposed) {
                return
            }

            if (offers.isEmpty()) {
                completed = true
                emitter!!.onComplete()
                return
            }

            remainingAttempts -= 1
            if (remainingAttempts < 0) {
                completed = true
                emitter!!.onComplete()
                return
            }

            pending = Single
                .timer(delayMillis, TimeUnit.MILLISECONDS)
                .flatMap {
                    // The whole pending list is requested in one call, with its size and 0 as the
                    // last two arguments. Each result contributes its previous offers unchanged
                    // plus the newly fetched ones.
                    searchDetails.fetch(searchParams, offers, offers.size, 0)
                        .collectInto(mutableListOf<Offer>()) { l, result ->
                            l += result.previous
                            // from the second attempt on, fetched offers are flagged as final
                            result.offers.forEach {
                                l += it.copy(
                                    isCompleted = remainingAttempts <= maxRetries - 2,
                                    shouldShowDefaultPlaceholder = remainingAttempts <= maxRetries - 2
                                )
                            }
                        }
                }
                .subscribe(
                    { result ->
                        if (!emitter!!.isDisposed) {

                            if (result.isEmpty()) {
                                completed = true
                                emitter!!.onComplete()
                            } else {
                                Observable.fromIterable(result)
                                    .filter { it.isCompleted }
                                    .toList()
                                    .subscribe {
                                        // Only completed offers are emitted, and any of them
                                        // without a deep link gets the placeholder flag. A batch
                                        // with no completed offers emits nothing.
                                        if (it.isNotEmpty())
                                            emitter!!.onNext(it.map {
                                                if (it.deepLink.isNullOrEmpty()) {
                                                    it.copy(shouldShowDefaultPlaceholder = true)
                                                } else {
                                                    it
                                                }
                                            })
                                    }
                                // The whole result, not just its incomplete part, goes back to
                                // loadOffers, which drops completed offers and polls again,
                                // completing once none are left.
                                loadOffers(result)
                            }
                        }
                    },
                    {
                        // Failures are logged and then passed on as the stream's error, unless the
                        // subscriber has already gone.
                        logException(it, AppErrorCategory.offerSearch, null, ErrorLevel.ERROR)
                        if (!emitter!!.isDisposed) {
                            emitter!!.onError(it)
                        }
                    })
            // This handles a dispose that ran before pending held the new disposable, which the
            // check in dispose could not cancel.
            if (disposed) {
                pending?.dispose()
            }
        }
    }
}
