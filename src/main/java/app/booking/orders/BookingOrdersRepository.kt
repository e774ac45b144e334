/*
 * Loads the signed-in user's bookings from the web service, enriches them through the combiner and
 * sorts them by check-in date, exposing them as a replayed list stream plus a separate status
 * stream. refresh() drives every load: it records the user, cancels earlier loads through
 * actionSubject, pushes a loading placeholder, then either emits an empty list or subscribes to
 * the fetch and to the combiner's all-loaded signal. onOrdersLoaded and onFailure write results
 * back into the shared subjects. A failure swaps in a fresh orders subject, so the next
 * ordersStream call starts a new load.
 */
package app.booking.orders

import app.booking.orders.OrdersFeed.OrderStatus as OrderStatus2
import app.booking.orders.OrdersFeed.OrderStatus.COMBINING
import app.booking.orders.OrdersFeed.OrderStatus.COMPLETED
import app.booking.orders.OrdersFeed.OrderStatus.REFRESHING
import app.booking.orders.OrdersFeed.OrderStatus.STARTED
import app.booking.sorting.sortOrdersByCheckInDate
import app.config.keys.AppFeature
import app.errors.logging.logException
import app.injection.UserSession
import app.remote.BookingWebService
import remoteconfig.RemoteConfig
import remoteconfig.isFeatureDisabled
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.EmptyBody
import com.teldevo.shared.common.model.orders.Order
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class BookingOrdersRepository(
    private val bookingWebService: BookingWebService,
    private val combiner: AllLoadedState,
    private val userSession: UserSession,
    private val remoteConfig: RemoteConfig
) : OrdersFeed {

    private val actionSubject = PublishSubject.create<EmptyBody>()
    /**
     * Starts at STARTED and, being a BehaviorSubject, replays the latest status to each new
     * observer.
     */
    private val stateSubject: BehaviorSubject<OrderStatus2> = BehaviorSubject.createDefault(STARTED)
    /**
     * A var because onFailure replaces it; streams already handed out stay bound to the old
     * subject.
     */
    private var ordersSubject: BehaviorSubject<OrdersContainer> = BehaviorSubject.create()

    override fun ordersStream(): Observable<List<Order>> {
        // Only the first caller starts a load; later callers get the last value replayed, unless
        // the held bookings are another user's (a sign-in happened since: nothing else reloads them).
        if (!ordersSubject.hasValue() || loadedUserId != userSession.userId) {
            refresh()
        }
        // Loading placeholders are filtered out, so subscribers see only finished lists.
        return ordersSubject.filter { !it.isLoading }.map { it.orders }
    }

    override fun state(): Observable<OrderStatus2> = stateSubject

    override fun postBooking(orderId: String): Single<Order> {
        if (remoteConfig.isFeatureDisabled(AppFeature.PostBooking)) {
            return Single.error(RuntimeException("Post booking disabled"))
        }

        return if (userSession.userId?.isNotBlank() == true) {
            return bookingWebService.getOrder(userSession.userId!!, orderId).toObservable()
                .flatMap { order ->
                    combiner.combine(listOf(order)).map {
                        // Only the first combined result's offer is copied; if combine emits an
                        // empty list, the offer becomes null.
                        order.orderOffer = it.firstOrNull()?.orderOffer
                        order
                    }
                }.firstOrError()
        } else {
            Single.error(RuntimeException("userId is blank"))
        }
    }

    /**
     * Cancels running loads and puts the orders back into the loading state.
     */
    fun reset() {
        // Ends both takeUntil chains from the previous refresh, so a stale response can't
        // overwrite the new load.
        actionSubject.onNext(EmptyBody)
        ordersSubject.onNext(OrdersContainer.loading())
        stateSubject.onNext(COMPLETED)
    }

    /** The user whose bookings were last loaded. */
    private var loadedUserId: String? = null

    override fun refresh() {
        // Recorded before fetching, so ordersStream can spot a user change even while this load is
        // still running.
        loadedUserId = userSession.userId
        reset()
        // reset() just set COMPLETED; this overrides it so observers see the reload begin.
        stateSubject.onNext(REFRESHING)

        // orders are only fetched when the post booking flag is on,
        // the user session is enabled and it has a non-blank user id
        if (remoteConfig.isFeatureDisabled(AppFeature.PostBooking) || !userSession.hasToken() || userSession.userId.isNullOrBlank()) {
            ordersSubject.onNext(OrdersContainer.empty())
            stateSubject.onNext(COMPLETED)
        } else {
            bookingWebService.getOrderList(userSession.userId!!).toObservable()
                .map { it.filterNotNull() }
                .flatMap(combiner::combine)
                .map(::sortOrdersByCheckInDate)
                .takeUntil(actionSubject)
                .subscribe(::onOrdersLoaded, ::onFailure)

            // Only a true value moves the status to COMPLETED; false emissions are ignored.
            combiner.allLoaded()
                .takeUntil(actionSubject)
                .subscribe({ if (it) stateSubject.onNext(COMPLETED) }, ::onFailure)
        }
    }

    private fun onFailure(e: Throwable) {
        // Terminates the current subject, so its subscribers receive the error and no further
        // lists.
        ordersSubject.onError(e)

        // Create new subject so that further subscriber will fetch again
        ordersSubject = BehaviorSubject.create()
        stateSubject.onNext(OrderStatus2.FAILED)

        logException(e, AppErrorCategory.orders)
    }

    private fun onOrdersLoaded(orders: List<Order>) {
        ordersSubject.onNext(OrdersContainer.of(orders))

        // If allLoaded already reported true before the list arrived, the status stays COMPLETED
        // instead of dropping back to COMBINING.
        if (stateSubject.value != COMPLETED) {
            stateSubject.onNext(COMBINING)
        }
    }

    private class OrdersContainer private constructor(val orders: List<Order>?) {

        /**
         * A null list marks the loading placeholder, unlike empty(), which is a finished load with
         * no bookings.
         */
        val isLoading: Boolean get() = orders == null

        companion object {

            fun loading() = OrdersContainer(null)

            fun of(orders: List<Order>) = OrdersContainer(orders)

            fun empty() = OrdersContainer(emptyList())
        }
    }
}
