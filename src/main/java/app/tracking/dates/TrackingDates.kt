package app.tracking.dates

import java.util.Date

/** Dates sent with a tracking event. */
object TrackingDates {
    /** The check-in and check-out chosen on a calendar. */
    data class Selection(val checkIn: Date?, val checkOut: Date?) {
        companion object {
            @JvmStatic
            fun of(checkIn: Date?, checkOut: Date?) = Selection(checkIn, checkOut)
        }
    }
}
