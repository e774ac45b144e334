package app.booking.orders

import io.reactivex.Observable

/**
 * The user's bookings as loaded from the server.
 */
interface OrdersFeed {
    /** Drops the loaded bookings and loads them again. */
    fun refresh()

    /** The loading status of the bookings: the current one, then each change. */
    fun state(): Observable<OrderStatus2>

    enum class OrderStatus2 {
        STARTED,
        REFRESHING,
        COMBINING,
        COMPLETED,
        FAILED,
    }
}
