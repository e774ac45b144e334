package app.factories2

import androidx.lifecycle.SavedStateHandle
import app.bookings.BookingDetailsRequest
import app.navigation3.MainActivityOnlyRoute
import app.navigation3.retrieveFromSavedState
import com.teldevo.ui.screens.order.OrderFragment

/**
 * Opens the details of the booking given by [params] in MainActivity.
 */
class BookingDetailsRoute(
    private val params: BookingDetailsRequest.Params,
) : MainActivityOnlyRoute() {
    override val fragmentClass = OrderFragment::class
    override val argument: BookingDetailsRequest.Params get() = params

    companion object {
        /** The booking a details screen opened by this route shows. */
        fun fromSavedState(savedStateHandle: SavedStateHandle): BookingDetailsRequest.Params? =
            retrieveFromSavedState(savedStateHandle)
    }
}
