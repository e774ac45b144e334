/*
 * Classifies a tapped calendar cell and reports it as an analytics cell event. onCellClicked asks
 * CalendarDataChecker whether the date is out of range, whether it deselects a date, or whether it
 * clears the whole range, and picks a CellStatus from that. Every outcome goes through
 * trackCellClick, which logs the click and sends one event through the tracker scoped to the
 * injected screen. isCheckIn labels each event check_in or check_out.
 */
package app.calendar.picker

import app.calendar.picker.DateRangePickerViewModel.State as CalendarState
import app.calendar2.CellStatus
import app.dates.toLocalDate
import app.logging.Logger
import tracking.Tracker
import tracking.forScreen
import com.teldevo.shared.common.tracking.TrackingScreen
import java.util.Date
import javax.inject.Inject

class CalendarCellClickTracker @Inject constructor(
    private val tracker: Tracker,
    private val trackingScreen: TrackingScreen,
    private val calendarDataChecker: CalendarDataChecker,
) {
    fun onCellClicked(
        cellDate: Date,
        state: CalendarState,
    ) {
        // Branches are tested in order, so an out-of-range date is reported as UNAVAILABLE even
        // when it would also cause a deselection.
        when {
            !calendarDataChecker.isValidDate(cellDate.toLocalDate()) -> {
                Logger.tag(CALENDAR_TRACKING_TAG)
                    .i("Clicked on a cell with a date '%s' that is invalid (out of range).", cellDate)
                trackCellClick(cellDate, CellStatus.UNAVAILABLE, state)
            }
            calendarDataChecker.causesDeselection(cellDate, state) -> {
                Logger.tag(CALENDAR_TRACKING_TAG)
                    .i("Clicked on a cell with a date '%s' that caused a date deselection.", cellDate)
                trackCellClick(cellDate, CellStatus.DESELECTED, state)
            }
            else -> {
                // When the tap clears the whole range, a DESELECTED event is sent first and the
                // AVAILABLE event below still follows, so that tap yields two events.
                if (calendarDataChecker.causesRangeDeselection(state)) {
                    Logger.tag(CALENDAR_TRACKING_TAG)
                        .i("Clicked on a cell with a date '%s' that caused the entire date range to be deselected.", cellDate)
                    trackCellClick(cellDate, CellStatus.DESELECTED, state)
                }
                Logger.tag(CALENDAR_TRACKING_TAG).i("Clicked on a cell with a date '%s' that is available.", cellDate)
                trackCellClick(cellDate, CellStatus.AVAILABLE, state)
            }
        }
    }

    private fun trackCellClick(
        date: Date,
        status: CellStatus,
        state: CalendarState,
    ) {
        val screenName = trackingScreen.friendlyName
        // The label is recomputed for each event, so both events from a range-clearing tap report
        // check_in.
        val selectionType = if (isCheckIn(date, state)) "check_in" else "check_out"
        Logger.tag(CALENDAR_TRACKING_TAG).i(
            "Cell click event. Date: '%s'; Status: '%s'; Selection type '%s'; Screen name: '%s'.",
            date,
            status,
            selectionType,
            screenName,
        )
        // The screen's friendly name is sent alongside the fixed "calendar" category, the
        // check_in/check_out label and the status's tracking name.
        tracker.forScreen(trackingScreen)
            .cellEvent(
                "calendar",
                screenName,
                selectionType,
                status.trackingName,
            ).send()
    }

    private fun isCheckIn(
        date: Date,
        state: CalendarState,
    ): Boolean {
        // Example: with a from date of 10 May, tapping 10 May or 8 May gives check_in because
        // after() is false, while 12 May gives check_out unless the range is being deselected.
        return state.selectedDateFrom == null || // no range has been previously selected
            !date.after(state.selectedDateFrom) || // date being tapped is on or before the range's from date (selected date)
            calendarDataChecker.causesRangeDeselection(state) // the selected range has just been deselected
    }

    companion object {
        private const val CALENDAR_TRACKING_TAG = "CalendarTracking"
    }
}
