package routes

import android.os.Parcelable
import app.routing.RouteFactory
import kotlinx.parcelize.Parcelize

/**
 * Routes to the user's orders.
 */
object OrderRoutes {

    /**
     * Arguments of the order details screen: the order to show.
     */
    @Parcelize
    data class OrderDetails(val orderId: String) : Parcelable

    /**
     * Builds the route to the details of one order.
     */
    interface OpenOrderDetailsRouteFactory : RouteFactory<OrderDetails>
}
