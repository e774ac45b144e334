package webservice

import com.teldevo.shared.common.model.orders.Order
import io.reactivex.Single

/** The user's bookings on the server. */
interface BookingWebService {
    /** The order with [orderId], with its full details. */
    fun getOrderDetails(orderId: String): Single<Order>
}
