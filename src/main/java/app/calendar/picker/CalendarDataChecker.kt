package app.calendar.picker

import app.calendar.picker.DateRangePickerViewModel.State as CalendarState
import dates.DateConverters
import java.time.LocalDate
import java.util.Date

/**
 * The date picker's range rules: days from [today] to [maxDate] can be picked, and a stay is
 * complete once its departure comes after its arrival (a departure on or before the arrival is
 * refused).
 */
class CalendarDataChecker(private val today: LocalDate, private val maxDate: LocalDate) {
    fun isValidDate(date: LocalDate?): Boolean = date != null && !date.isBefore(today) && !date.isAfter(maxDate)

    fun isComplete(state: CalendarState): Boolean {
        val from = state.selectedDateFrom ?: return false
        val to = state.selectedDateTo ?: return false
        return to.after(from) && isValidDate(DateConverters.toLocalDate(from)) && isValidDate(DateConverters.toLocalDate(to))
    }

    /** A tap on the chosen arrival while no departure is chosen takes the arrival back. */
    fun causesDeselection(date: Date, state: CalendarState): Boolean =
        state.selectedDateFrom != null && state.selectedDateTo == null && date == state.selectedDateFrom

    /** A tap while a whole stay is chosen starts a new one. */
    fun causesRangeDeselection(state: CalendarState): Boolean = state.selectedDateFrom != null && state.selectedDateTo != null
}
