package offers

import app.booking.BookingDetails2

/** The offer's image addresses, in its order. */
fun BookingDetails2.images(): List<String> = imageUrls
