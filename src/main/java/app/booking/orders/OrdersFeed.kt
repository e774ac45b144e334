package app.booking.orders

import com.teldevo.shared.common.model.orders.Order
import io.reactivex.Observable

/**
 * The user's bookings as loaded from the server.
 */
interface OrdersFeed {
    /** Drops the loaded bookings and loads them again. */
    fun refresh()

    /** The user's bookings sorted by check-in date: the last loaded list, then each reload. */
    fun ordersStream(): Observable<List<Order>>
}
