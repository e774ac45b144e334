package app.lorrorix.api

/** The order shown on the booking confirmation page; the booking of booking.Booking. */
typealias OrderDetails = booking.Booking
