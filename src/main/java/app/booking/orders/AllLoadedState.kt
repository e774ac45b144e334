package app.booking.orders

import api.MainApi
import com.teldevo.shared.common.model.orders.Order
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Joins loaded orders with the data of their booked offers, and tells when a join is done.
 */
class AllLoadedState(private val mainApi: MainApi) {

    private val loaded = PublishSubject.create<Boolean>()

    /**
     * The [orders] with their offers set, loaded in one call; orders whose offer is not found keep
     * none. A failed load fails the stream.
     */
    fun combine(orders: List<Order>): Observable<List<Order>> {
        val offerIds = orders.mapNotNull { it.offerId }.distinct()
        if (offerIds.isEmpty()) {
            return Observable.just(orders).doOnComplete { loaded.onNext(true) }
        }
        return mainApi.getOffers(offerIds)
            .map { offers ->
                val offersById = offers.associateBy { it.id }
                orders.onEach { order -> order.orderOffer = order.offerId?.let(offersById::get) }
            }
            .toObservable()
            .doOnComplete { loaded.onNext(true) }
    }

    /** True each time a join of orders with their offers has finished. */
    fun allLoaded(): Observable<Boolean> = loaded
}
