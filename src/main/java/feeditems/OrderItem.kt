/*
 * Wraps an order as a bookings feed row whose feed id is the order id's hash code widened to Long,
 * so equal order ids give equal feed ids.
 */
package feeditems

import com.teldevo.shared.common.model.orders.Order
import feed.FeedItem

/** A booking row of the bookings feed. */
data class OrderItem(val order: Order) : FeedItem {
    val orderId: String
        get() = order.orderId

    override val id: Long
        get() = order.orderId.hashCode().toLong()

    override val type: FeedItem.Type
        get() = FeedItem.Type.ORDER
}
