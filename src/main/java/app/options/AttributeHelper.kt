package app.options

import booking.Booking

object AttributeHelper {
    /** The item picked among [method]'s items, null when none is. */
    fun selected(method: Booking.PaymentMethod): Booking.PaymentMethod.Item? = method.items.firstOrNull { it.selected }
}
