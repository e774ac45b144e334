package availability

import com.squareup.timessquare.CalendarPickerView
import com.teldevo.data.models.AvailabilityCalendar
import com.teldevo.ui.screens.calendar.AvailabilityCalendarViewModel
import java.util.Date

/**
 * Which days of the offer's calendar can be chosen: while only a check-in is chosen, the days a
 * stay from it can end on (or a new check-in before it); otherwise the days a stay can begin on.
 */
class AvailabilityDateFilter(
    private val availability: AvailabilityCalendar,
    private val viewModel: AvailabilityCalendarViewModel,
) : CalendarPickerView.DateSelectableFilter {
    override fun isDateSelectable(date: Date): Boolean {
        val checkIn = viewModel.checkInField.get()
        return if (viewModel.hasOnlyCheckIn() && checkIn != null && date.after(checkIn)) {
            availability.isCheckOutDateSelectable(checkIn, date)
        } else {
            availability.isCheckInDateSelectable(date)
        }
    }
}
