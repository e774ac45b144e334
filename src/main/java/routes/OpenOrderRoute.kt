package routes

import android.os.Parcelable
import app.bookings.BookingDetailsRequest
import kotlinx.parcelize.Parcelize

/** Opening the details of one booking (app.factories2.BookingDetailsRoute goes there). */
object OpenOrderRoute {

    /**
     * The booking [bookingKey] (its order id), opened from [referrer]; [scrollTarget] names the
     * part of the screen to scroll to (e.g. "weather"), none when null.
     */
    @Parcelize
    data class Args(
        val bookingKey: String,
        val referrer: BookingDetailsRequest.Origin,
        val scrollTarget: String? = null,
    ) : Parcelable
}
