package app.checkout3

/** Whether an offer can be booked for the searched stay. */
data class Availability(val isAvailable: Boolean)
