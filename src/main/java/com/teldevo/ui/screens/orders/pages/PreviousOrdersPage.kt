package com.teldevo.ui.screens.orders.pages

import com.teldevo.shared.common.model.orders.Order
import java.util.Date

/** The user's bookings whose stay has ended, the latest first. */
class PreviousOrdersPage : OrderPage() {

    override val emptyStateType: Int = 1

    override fun selectOrders(orders: List<Order>): List<Order> {
        val now = Date()
        return orders.filter { it.checkOut?.before(now) == true }.asReversed()
    }
}
