package app.offerprice

import api.DetailsApi
import com.teldevo.shared.common.model.offers.OfferPriceInfo
import com.teldevo.shared.common.search.OfferPriceFeedCollection
import com.teldevo.shared.common.search.SearchParams
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * The detailed prices of offers (price lines, policies, cancellation) for the stay the details
 * screen shows them for: each [update] loads the offer's price for its new search params.
 */
class UpdatableOfferPriceFeedCollection(private val detailsApi: DetailsApi) : OfferPriceFeedCollection {

    private val prices = HashMap<String, BehaviorSubject<OfferPriceInfo>>()
    private val errors = PublishSubject.create<Pair<String, Throwable>>()
    private val loads = HashMap<String, Disposable>()
    private val params = HashMap<String, SearchParams>()

    /** Loads the price of [offerId] for [searchParams]; a load still running for it is dropped. */
    @Synchronized
    fun update(offerId: String, searchParams: SearchParams) {
        params[offerId] = searchParams
        loads.remove(offerId)?.dispose()
        loads[offerId] = detailsApi.getPriceDetails(offerId, searchParams.toExportMap())
            .subscribeOn(Schedulers.io())
            .subscribe({ subject(offerId).onNext(it) }, { errors.onNext(offerId to it) })
    }

    @Synchronized
    private fun subject(offerId: String) = prices.getOrPut(offerId) { BehaviorSubject.create() }

    override fun observeOfferPrice(offerId: String): Observable<OfferPriceInfo> = subject(offerId)

    override fun observeErrors(offerId: String): Observable<Throwable> =
        errors.filter { it.first == offerId }.map { it.second }

    override fun refreshPriceDetails(offerId: String) {
        params[offerId]?.let { update(offerId, it) }
    }

    override fun requestUpdatePrice(offerId: String) = refreshPriceDetails(offerId)
}
