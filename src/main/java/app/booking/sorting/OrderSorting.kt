package app.booking.sorting

import com.teldevo.shared.common.model.orders.Order

/** The orders by check-in date, the earliest first; orders without a date go last. */
fun sortOrdersByCheckInDate(orders: List<Order>): List<Order> =
    orders.sortedWith(compareBy(nullsLast()) { it.checkIn })
