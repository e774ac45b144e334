package app.booking.orders

import com.teldevo.shared.common.model.orders.Order
import io.reactivex.Observable

/**
 * The user's bookings as loaded from the server.
 */
interface OrdersFeed {
    /** Drops the loaded bookings and loads them again. */
    fun refresh()

    /** The loaded bookings, each time a load finishes. */
    fun ordersStream(): Observable<List<Order>>

    /** Where the loading of the bookings stands; replays the current state. */
    fun state(): Observable<OrderStatus>

    /**
     * Loading states: STARTED before the first load, REFRESHING while loading, COMBINING while the
     * loaded bookings are joined with their offers, then COMPLETED or FAILED.
     */
    enum class OrderStatus {
        STARTED,
        REFRESHING,
        COMBINING,
        COMPLETED,
        FAILED
    }
}
