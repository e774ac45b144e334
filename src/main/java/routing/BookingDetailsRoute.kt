package routing

/**
 * Opening the details of one booking.
 */
object BookingDetailsRoute {

    /** The booking to open and the place the user opens it from. */
    data class Request(
        val orderId: String,
        val origin: Origin,
    )

    /** Where the booking details were opened from, for tracking. */
    enum class Origin {
        FRONT_DOOR,
    }
}
