/*
 * Combines an order with support info by returning the order unchanged and discarding the info.
 */
package com.teldevo.ui.screens.order

import com.teldevo.shared.common.model.CustomerSupportInfo
import com.teldevo.shared.common.model.orders.Order

internal object PickOrder : (Order, CustomerSupportInfo) -> Order {

    override fun invoke(order: Order, info: CustomerSupportInfo) = order
}
