package calendar

import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import com.teldevo.shared.common.model.orders.Order
import java.text.SimpleDateFormat

/** Intents of the device's calendar app. */
object CalendarIntents {

    /**
     * Adds the stay of [order] to the calendar: the whole days from check-in to check-out, titled
     * with the property, at its place; [dateFormat] writes the dates into the description.
     */
    fun create(context: Context, order: Order, dateFormat: SimpleDateFormat): Intent {
        val checkIn = order.checkIn!!
        val checkOut = order.checkOut ?: checkIn
        val description = listOfNotNull(
            order.providerBookingId,
            "${dateFormat.format(checkIn)} – ${dateFormat.format(checkOut)}",
            order.checkInTime?.let { "Check-in $it" },
            order.checkOutTime?.let { "Check-out $it" },
        ).joinToString("\n")
        return Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.Events.TITLE, order.title ?: order.shortLocation)
            .putExtra(CalendarContract.Events.EVENT_LOCATION, order.shortLocation)
            .putExtra(CalendarContract.Events.DESCRIPTION, description)
            .putExtra(CalendarContract.Events.ALL_DAY, true)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, checkIn.time)
            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, checkOut.time)
    }
}
