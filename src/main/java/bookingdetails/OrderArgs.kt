package bookingdetails

import androidx.lifecycle.SavedStateHandle
import app.bookings.BookingDetailsRequest
import app.factories2.BookingDetailsRoute
import routes.OpenOrderRoute

/** The booking the details screen shows, as its route handed it over. */
object OrderArgs {
    fun from(savedStateHandle: SavedStateHandle): OpenOrderRoute.Args {
        val params = BookingDetailsRoute.fromSavedState(savedStateHandle)
            ?: throw IllegalStateException("The booking details were opened without a booking")
        // The link's fragment (e.g. #weather) names the part to scroll to.
        return OpenOrderRoute.Args(params.orderId, params.origin, params.queryTerm)
    }
}
