package app.factories2

import app.bookings.BookingDetailsRequest
import app.navigation3.MainActivityOnlyRoute
import orders.OrdersFragment

/**
 * Opens the user's bookings in MainActivity at the booking given by [params].
 */
class BookingDetailsRoute(
    private val params: BookingDetailsRequest.Params,
) : MainActivityOnlyRoute() {
    override val fragmentClass = OrdersFragment::class
    override val argument: BookingDetailsRequest.Params get() = params
}
