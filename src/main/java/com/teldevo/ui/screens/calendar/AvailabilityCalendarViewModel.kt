/*
 * Backs an availability calendar for one offer. It loads availability from today to a fixed end
 * date, keeps the chosen check-in and check-out in observable fields for the view, and reports
 * every day click to tracking. Loading starts in restoreState, and the result or error is handled
 * on the main thread. getAvailability combines the loaded calendar with the current selection.
 * setRange stores the dates and navigates once an end date is given.
 */
package com.teldevo.ui.screens.calendar

import android.os.Bundle
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import app.availability.CalendarRepository
import app.base.BaseViewModel
import app.calendar.DateRangeRoute
import app.calendar2.CellStatus
import app.errors.logging.logException
import app.logging.Logger
import app.tracking.TrackScreen
import tracking.Tracker
import tracking.forScreen
import app.tracking.dates.TrackingDates
import util.DateUtils
import com.teldevo.data.models.AvailabilityCalendar
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.AvailabilityStatus
import com.teldevo.shared.common.tracking.TrackingScreen
import io.reactivex.android.schedulers.AndroidSchedulers
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters
import java.util.Date
import java.util.concurrent.CancellationException

@TrackScreen(TrackingScreen.CALENDAR_AVAILABILITY)
class AvailabilityCalendarViewModel(
    tracker: Tracker,
    checkIn: Date?,
    checkOut: Date?,
    private val offerId: String,
    private val calendars: CalendarRepository,
) : BaseViewModel(tracker) {

    @JvmField
    val calendar: ObservableField<AvailabilityCalendar> = ObservableField()
    /**
     * Set to true when loadCalendar starts, and back to false in either the success callback or
     * the error callback.
     */
    val loading = ObservableBoolean(false)

    private val checkIn: ObservableField<Date> = ObservableField(checkIn)
    private val checkOut: ObservableField<Date> = ObservableField(checkOut)
    /**
     * Read once when the view model is built, so today and every bound derived from it stay fixed
     * for its lifetime.
     */
    private val today: LocalDate = LocalDate.now()
    /**
     * Adds a year and six months, then snaps to the first of that month. A day in the middle of
     * month M gives the 1st of month M+18.
     */
    private val maxDate: LocalDate = LocalDate.now().plusYears(1).plusMonths(6).with(TemporalAdjusters.firstDayOfMonth())

    /**
     * Converted again on each read, but always from the fixed today.
     */
    private val minDateAsDate: Date
        get() = DateUtils.toDate(today)

    private val maxDateAsDate: Date
        get() = DateUtils.toDate(maxDate)

    val maxDateValue: LocalDate
        get() = maxDate

    val minDateValue: LocalDate
        get() = today

    val checkInField: ObservableField<Date>
        get() = checkIn

    val checkOutField: ObservableField<Date>
        get() = checkOut

    private fun applyCalendar(calendar: AvailabilityCalendar) {
        loading.set(false)
        this.calendar.set(calendar)
    }

    private fun clearFields() {
        checkIn.set(null)
        checkOut.set(null)
    }

    /**
     * Clears the loading flag in both cases. A CancellationException is dropped without logging,
     * and any other non-null error is logged under the calendar category.
     */
    private fun handleError(e: Throwable?) {
        loading.set(false)
        when (e) {
            is CancellationException -> {
                return
            }
            else -> e?.logException(AppErrorCategory.calendar)
        }
    }

    private fun hasFullRange(): Boolean {
        return checkIn.get() != null && checkOut.get() != null
    }

    /**
     * True only while a check-in is set with no check-out yet and the date equals it. Date
     * equality compares exact milliseconds.
     */
    private fun isSameAsCheckIn(date: Date?): Boolean {
        return checkIn.get() != null && checkOut.get() == null && date == checkIn.get()
    }

    /**
     * False when no check-in is set.
     */
    private fun isAfterCheckIn(date: Date): Boolean {
        return checkIn.get() != null && date.after(checkIn.get())
    }

    private fun loadCalendar() {
        loading.set(true)
        // Passes through untilDestroy() and then switches to the main thread, because both
        // callbacks set bound fields.
        calendars.getAvailabilityCalendar(offerId, today, maxDate)
            .compose(untilDestroy())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::applyCalendar, this::handleError)
    }

    private fun trackCellClick(date: Date, status: CellStatus) {
        val screenName = trackingScreen.friendlyName
        // A click counts as check-in when no check-in exists, when the date is on or before it, or
        // when a full range already exists; otherwise it is check-out. With check-in on the 10th
        // and no check-out, a click on the 12th gives check_out and a click on the 8th gives
        // check_in.
        val selectionType = if (isNotAfterCheckIn(date) || hasFullRange()) "check_in" else "check_out"
        Logger.tag("CalendarTracking").d(
            "Cell click event. Date: '%s'; Status: '%s'; Selection type '%s'; Screen name: '%s'.",
            date, status, selectionType, screenName
        )
        tracker.forScreen(trackingScreen)
            .cellEvent("calendar", screenName, selectionType, status.trackingName)
            .send()
    }

    private fun isNotAfterCheckIn(date: Date): Boolean {
        return !isAfterCheckIn(date)
    }

    private fun trackClear() {
        val screenName = trackingScreen.friendlyName
        Logger.tag("CalendarTracking").d(
            "Action initiated: %s date selection. Screen name: '%s'.",
            "clear", screenName
        )
        // Attaches the dates being cleared. clearRange calls this before clearFields, so the
        // selection is still present here.
        tracker.forScreen(trackingScreen)
            .cellEvent("calendar", screenName, "clear")
            .withDates(
                TrackingDates.Selection.of(checkIn.get(), checkOut.get())
            )
            .send()
    }

    /**
     * Clears both dates only when the given date is the lone check-in.
     */
    fun clearIfCheckIn(date: Date?): Boolean {
        if (date != null && isSameAsCheckIn(date)) {
            clearFields()
        }
        return false // The event is never consumed
    }

    fun clearRange() {
        trackClear()
        clearFields()
        // The calendar object itself is unchanged, so the change has to be signalled explicitly
        // for bound views to redraw the cells.
        calendar.notifyChange()
    }

    /**
     * Stores both dates exactly as given. Navigation to the range route happens only when an end
     * date is present, so a start date alone keeps the user on the calendar.
     */
    fun setRange(start: Date?, end: Date?) {
        checkIn.set(start)
        checkOut.set(end)
        if (end != null) {
            val route = DateRangeRoute.of(offerId, start, end)
            navigate(route)
        }
    }

    /**
     * Only logs and tracks the click; it does not change the selected dates. Dates outside the
     * loadable range are tracked as unavailable.
     */
    fun onDayClicked(cellDate: Date) {
        if (!isInRange(cellDate)) {
            Logger.tag("CalendarTracking").d("Clicked on a cell with a date '%s' that is invalid (out of range).", cellDate)
            trackCellClick(cellDate, CellStatus.UNAVAILABLE)
            return
        }
        // Status values: 2 available, 0 unavailable, -1 and 1 not allowed; others are ignored
        when (getAvailability(cellDate).value) {
            2 -> {
                if (isSameAsCheckIn(cellDate)) {
                    // Clicking the selected check-in date again deselects it
                    Logger.tag("CalendarTracking").d("Clicked on a cell with a date '%s' that caused date deselection.",
                        cellDate)
                    // Returns here, so a deselection sends no AVAILABLE event.
                    trackCellClick(cellDate, CellStatus.DESELECTED)
                    return
                } else if (hasFullRange()) {
                    // A complete range gets deselected before the new selection
                    Logger.tag("CalendarTracking").d(
                        "Clicked on a cell with a date '%s' that caused the entire date range to be deselected.",
                        cellDate)
                    // No return here: execution falls through, and one click sends both DESELECTED
                    // and AVAILABLE.
                    trackCellClick(cellDate, CellStatus.DESELECTED)
                }
                Logger.tag("CalendarTracking").d("Clicked on a cell with a date '%s' that is available.", cellDate)
                trackCellClick(cellDate, CellStatus.AVAILABLE)
                return
            }
            -1, 1 -> {
                Logger.tag("CalendarTracking").d("Clicked on a cell with a date '%s' that is not allowed.", cellDate)
                trackCellClick(cellDate, CellStatus.NOT_ALLOWED)
                return
            }
            0 -> {
                Logger.tag("CalendarTracking").d("Clicked on a cell with a date '%s' that is unavailable.", cellDate)
                trackCellClick(cellDate, CellStatus.UNAVAILABLE)
                return
            }
        }
    }

    /**
     * Dates out of range are not allowed. Before the calendar loads, every in-range date counts as
     * available. After that, the loaded calendar decides using the current check-in and check-out.
     */
    fun getAvailability(date: Date): AvailabilityStatus {
        if (!isInRange(date)) {
            return AvailabilityStatus.notAllowed()
        }
        val cal = calendar.get()
        return cal?.determineAvailability(checkIn.get(), checkOut.get(), date)
            ?: AvailabilityStatus.available()
    }

    /**
     * Null until the calendar has loaded.
     */
    fun getMinDuration(date: Date): Int? {
        return calendar.get()?.getMinDuration(date)
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        super.restoreState(savedInstanceState)
        // Every call to restoreState starts a new fetch.
        loadCalendar()
    }

    fun hasOnlyCheckIn(): Boolean {
        // Returns true only if the check-in date is set and the check-out date is not
        return checkIn.get() != null && checkOut.get() == null
    }

    /**
     * Both bounds are inclusive, and a null date is never in range.
     */
    fun isInRange(date: Date?): Boolean {
        return date != null && !date.before(minDateAsDate) && !date.after(maxDateAsDate)
    }

    companion object
}
