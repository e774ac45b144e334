package routes

import app.bookings.BookingDetailsRequest
import app.factories2.BookingDetailsRoute
import app.navigation3.NavigationRoute
import javax.inject.Inject

/**
 * Builds the route shown after an order was paid: the booking's details.
 */
class OpenOrderThankYouRouteFactory @Inject constructor() {

    /** The paid order, and the click that led to its booking when known. */
    data class LorroRixRequest(val orderId: String, val clickId: String? = null)

    fun create(request: LorroRixRequest): NavigationRoute = BookingDetailsRoute(
        BookingDetailsRequest.Params(
            orderId = request.orderId,
            origin = BookingDetailsRequest.Origin.ORDER_PAYMENT,
        )
    )

    operator fun invoke(request: LorroRixRequest): NavigationRoute = create(request)
}
