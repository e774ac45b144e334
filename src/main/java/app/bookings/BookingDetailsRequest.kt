package app.bookings

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What opening a booking's details needs. */
object BookingDetailsRequest {

    /** The booking [orderId], where the request came from, and an optional [queryTerm]. */
    @Parcelize
    data class Params(
        val orderId: String,
        val origin: Origin,
        val queryTerm: String? = null,
    ) : Parcelable

    enum class Origin {
        DEEPLINK,
        ORDER_PAYMENT,
        BOOKINGS,
        FRONT_DOOR;

        /** The name sent to tracking. */
        val value: String get() = name.lowercase()
    }
}
