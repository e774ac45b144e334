/*
 * Turns an API calendar result into its calendar. It throws IllegalArgumentException when the
 * result reports errors (using their message) or carries neither errors nor a calendar. Inside
 * Single.map, that exception fails the stream.
 */
package app.availability

import com.teldevo.data.models.AvailabilityCalendar
import com.teldevo.data.models.AvailabilityCalendarResult

internal object CalendarResultMapper {

    fun unwrap(calendarResult: AvailabilityCalendarResult): AvailabilityCalendar = when {
        !calendarResult.isHasErrors && calendarResult.availabilityCalendar != null -> calendarResult.availabilityCalendar
        !calendarResult.isHasErrors -> throw IllegalArgumentException("No data returned from the API: the content and error fields are empty.")
        else -> throw IllegalArgumentException(calendarResult.errorMessage)
    }
}
