package app.search

import app.attributes.Attribute
import booking.Booking

/** The stay searched for (dates and guests), as a request's query parameters. */
class SearchAttribute(search: Booking.StaySearch) : Attribute {
    override val params: Map<String, String> = mapOf(
        "arrival" to search.arrival,
        "departure" to search.departure,
        "adults" to search.adults.toString(),
        "children" to search.children.toString(),
    )
}
