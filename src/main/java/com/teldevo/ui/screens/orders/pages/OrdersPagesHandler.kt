package com.teldevo.ui.screens.orders.pages

import com.teldevo.shared.common.model.orders.Order
import java.text.SimpleDateFormat

/**
 * Receives the actions of the rows of a bookings page.
 */
interface OrdersPagesHandler {

    /** Date format of the booking cards. */
    val cardConfiguration: SimpleDateFormat

    fun onOrderClicked(order: Order)

    /** True when the long press is consumed. */
    fun onOrderLongClicked(order: Order): Boolean

    fun onGoToSearchClicked()
}
