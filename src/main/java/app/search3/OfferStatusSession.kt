/*
 * Pages offer details for a fixed list of offer IDs through OfferPageSource states. run calls the
 * current state's start, and setState stores a state and calls its enter, which may chain further
 * states. Batches go out on a replay-one stream so late subscribers get the latest, and errors go
 * out on a plain stream.
 */
package app.search3

import app.loading.LoadState
import app.loading.OfferBatch
import app.loading.OfferEntry
import app.webservices.SearchWebService
import com.teldevo.shared.common.search.SearchParams
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.ReplaySubject

class OfferStatusSession(
    val parameters: SearchParams,
    val offerIds: List<String>,
    val searchWebService: SearchWebService
) {
    val batchSize = 20
    /**
     * Every offer starts as NOT_LOADED, in the given ID order.
     */
    private var offers: OfferBatch = OfferBatch(offerIds.map { OfferEntry(it, null, LoadState.NOT_LOADED) })
    private val offersSubject = ReplaySubject.createWithSize<OfferBatch>(1)
    val offersObservable: Observable<OfferBatch> = offersSubject
    private val errorSubject = PublishSubject.create<Throwable>()
    val errors: Observable<Throwable> = errorSubject
    private var state: OfferPageSource = InitialOfferState()

    fun complete() {
        offersSubject.onComplete()
    }

    fun setState(state: OfferPageSource) {
        this.state = state
        state.enter(this)
    }

    fun emitError(throwable: Throwable) {
        errorSubject.onNext(throwable)
    }

    // Replaces the entries the result carries, keeps the others in their order.
    fun updateOffers(result: OfferBatch) {
        // If the result repeats an ID, the last entry for it wins, and IDs not in the session list
        // are dropped.
        val map = result.entries.associateBy { it.offerId }
        offers = OfferBatch(offers.entries.map {
            val offer = map[it.offerId]
            offer ?: it
        })
        offersSubject.onNext(offers)
    }

    fun run() {
        state.start(this)
    }
}
