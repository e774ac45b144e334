package app.booking.orders

/**
 * The user's bookings as loaded from the server.
 */
interface OrdersFeed {
    /** Drops the loaded bookings and loads them again. */
    fun refresh()
}
