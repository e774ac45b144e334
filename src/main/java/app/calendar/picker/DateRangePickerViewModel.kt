/*
 * Keeps the calendar screen's date selection, a start date, an end date and an optional number of
 * flexible extra days, and turns each change into search params that it emits through the injected
 * calendar flow. Construction seeds the selection from the current search params. Every later
 * change then goes through the member `update` extension. That extension recomputes completeness
 * and calls `submitSearchParams`, which uses `buildSearchParams` to widen the range or leave it
 * fixed and to fire a tracking event. Single-date mode is handled only by `dateSelectionListener`,
 * while range selection comes through `setSelectedDates`.
 */
package app.calendar.picker

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import app.calendar2.CalendarSelectionData
import app.calendar2.CalendarStateFlow
import app.calendar2.CalendarTracker
import app.calendar2.SearchParamsCalendarUpdater
import app.calendar2.SearchStateFactory
import dates.DateRangeCalculator
import settings.AppDateFormatters
import app.savedstate.BaseViewModel
import app.savedstate.ScreenTrackingData
import app.state.MutableCalendarState
import tracking.Tracker
import tracking.forScreen
import app.util.DateConverter
import app.util.FlowUtils
import com.teldevo.shared.common.model.filters.DateRangeMode
import com.teldevo.shared.common.search.SearchParams
import com.teldevo.shared.common.search.read
import com.teldevo.shared.common.tracking.TrackingScreen
import com.squareup.timessquare.a_2
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters
import java.util.Date

class DateRangePickerViewModel(
    override var tracker: Tracker,
    private val calendarEventsHandler: CalendarStateFlow,
    private val appDateFormatters: AppDateFormatters,
    private val searchParamsWithCalendarUpdater: SearchParamsCalendarUpdater,
    private val calendarTracker: CalendarTracker,
    savedStateHandle: SavedStateHandle
) : BaseViewModel(savedStateHandle) {
    override val trackingData: ScreenTrackingData = TrackingScreen.CALENDAR.remember(
        savedStateHandle.get<String>("trackingScreenId")
    )

    /**
     * Set to true only on the last line of `init`, so `isTrackingEnabled` reports false while
     * `init` restores the saved selection.
     */
    private var hasLoaded: Boolean = false
    override val isTrackingEnabled: Boolean get() = hasLoaded

    private val searchParamsSource = SearchStateFactory.fromSavedState(savedStateHandle)

    /**
     * Starts empty and incomplete; State is Parcelable so that it can be stored under
     * "keyCalendarState".
     */
    private val calendarState = restoreLiveData(MutableCalendarState(
        State(
            selectedDateFrom = null,
            selectedDateTo = null,
            additionalDuration = 0,
            isDataComplete = false
        )
    ), "keyCalendarState")
    val calendarStateFlow = FlowUtils.asReadOnly(calendarState)

    /**
     * Read once, at construction, so `minDate` and the range checks do not move forward if the
     * screen stays open past midnight.
     */
    private val today: LocalDate = LocalDate.now()
    val minDate: LocalDate get() = today
    /**
     * Today plus one year and six months, moved back to the first of that month: a start on the
     * 20th of a month gives the 1st of the month eighteen months later.
     */
    val maxDate: LocalDate = LocalDate.now()
        .plusYears(1).plusMonths(6)
        .with(TemporalAdjusters.firstDayOfMonth())

    private val dateValidator = CalendarDataChecker(today, maxDate)
    private val lazyViewState by lazy { CalendarCellClickTracker(tracker, trackingData.screen, dateValidator) }

    init {
        // Emits the empty initial state without tracking events, before any dates are read from
        // the search params.
        submitSearchParams(calendarStateFlow.value, false)

        val params = searchParamsSource.currentSearchParams().read()

        // Concrete dates win over flexible ones; the flexible branch applies only in EXTENDED
        // mode.
        if(params.hasConcreteDates()) {
            calendarState.update {
                it.copy(
                    selectedDateFrom = params.arrival,
                    selectedDateTo = params.departure,
                    additionalDuration = 0
                )
            }
        } else if(params.hasFlexibleDates() && params.dateRangeMode == DateRangeMode.EXTENDED) {
            // Throws if flexible dates are reported without both bounds.
            val from = params.dateRangeFrom!!
            val to = params.dateRangeTo!!
            val duration = DateRangeCalculator.countAdditionalDays(
                from,
                to,
                params.duration
            )

            // Restores the selection only when the stored range implies at least one extra day;
            // otherwise the selection stays empty.
            if (duration > 0) {
                calendarState.update {

                    it.copy(
                        selectedDateFrom = DateRangeCalculator.startDate(
                            from,
                            duration
                        ),
                        selectedDateTo = DateRangeCalculator.endDate(
                            to,
                            duration
                        ),
                        additionalDuration = duration
                    )
                }
            }
        } else if(params.arrival != null) {
            calendarState.update {
                it.copy(
                    selectedDateFrom = params.arrival
                )
            }
        }

        hasLoaded = true
    }

    /**
     * Clears both selected dates but leaves `additionalDuration` as it is.
     */
    private fun resetAdditionalDuration() {
        calendarState.update {
            it.copy(
                selectedDateFrom = null,
                selectedDateTo = null
            )
        }
    }

    /**
     * Returns null until the state is complete. The day count always uses the dates the user
     * picked, while the bounds are widened by `additionalDuration` when it is positive.
     */
    private fun buildSearchParams(state: State, params: SearchParams, fireEvents: Boolean): SearchParams? {
        val (start, end) = state.selectedDateFrom to state.selectedDateTo
        val length = DateConverter.daysBetween(start, end)
        val flexibleItems: Int
        val searchStartDate: Date?
        val searchEndDate: Date?

        if (state.additionalDuration > 0) {
            searchStartDate = start?.let { DateRangeCalculator.rangeStart(it, state.additionalDuration) }
            searchEndDate = end?.let { DateRangeCalculator.rangeEnd(it, state.additionalDuration) }
            flexibleItems = state.additionalDuration

            // Exactly one of the two tracking calls runs for each build when events are on.
            if (fireEvents) calendarTracker.trackFlexibleDates(tracker, trackingData.screen)
        } else {
            searchStartDate = start
            searchEndDate = end
            flexibleItems = 0

            if (fireEvents) calendarTracker.trackFixedDates(tracker, trackingData.screen)
        }

        return if (state.isDataComplete) {
            searchParamsWithCalendarUpdater.update(
                params,
                searchStartDate,
                searchEndDate,
                length,
                flexibleItems > 0,
                dateRangeMode = if(flexibleItems > 0) DateRangeMode.EXTENDED else null
            )
        } else {
            null
        }
    }

    /**
     * The state is passed in as a value, but the base search params are read only when the
     * coroutine runs.
     */
    private fun submitSearchParams(state: State, trackEvents: Boolean) {
        launch {
            calendarEventsHandler.emitState(
                CalendarStateFlow.State(
                    CalendarSelectionData(
                        state.selectedDateFrom,
                        state.selectedDateTo,
                        appDateFormatters
                    ),
                    state.isDataComplete,
                    buildSearchParams(
                        state,
                        searchParamsSource.currentSearchParams(),
                        trackEvents
                    ),
                    0
                )
            )
        }
    }

    /**
     * Creates the click tracker on the first click and gives it the state as it is at that moment.
     */
    fun onCellClicked(cellDate: Date) {
        lazyViewState.onCellClicked(cellDate, calendarState.value)
    }

    fun isDateInRange(date: LocalDate?): Boolean {
        // Null is out of range; both today and `maxDate` count as in range.
        return date != null && !date.isBefore(today) && !date.isAfter(maxDate)
    }

    fun setSelectedDates(start: Date?, end: Date?) {
        // Single-date selection comes only through `dateSelectionListener`.
        if(searchParamsSource.isSingleDateMode()) {
            // do nothing here
        } else {
            calendarState.update {
                it.copy(
                    selectedDateFrom = start,
                    selectedDateTo = end
                )
            }
        }
    }

    /**
     * Sends "on" with the count when the duration is positive, and "off" with "0" when it is not.
     */
    fun setAdditionalDuration(duration: Int) {
        updateAdditionalDuration(duration)
        tracker.forScreen(trackingData.screen)
            .valueEvent(
                "filters",
                "date_range",
                if(duration > 0) "on" else "off",
                duration.toString())
            .send()
    }

    /**
     * Changes only the duration; the update still submits with tracking events.
     */
    fun updateAdditionalDuration(duration: Int) {
        calendarState.update {
            it.copy(
                additionalDuration = duration
            )
        }
    }

    /**
     * Always returns false, including when the selection is cleared.
     */
    fun onSameDayTapped(timestamp: Date?): Boolean {
        if(timestamp != null && isFirstDateSelected(timestamp)) {
            resetAdditionalDuration()
        }
        return false
    }

    /**
     * True only while a start is chosen, no end is set yet, and the tapped date equals that start.
     */
    private fun isFirstDateSelected(timestamp: Date): Boolean {
        return calendarState.value.selectedDateFrom != null &&
                calendarState.value.selectedDateTo == null &&
                timestamp == calendarState.value.selectedDateFrom
    }

    @Parcelize
    data class State(
        val selectedDateFrom: Date?,
        val selectedDateTo: Date?,
        val additionalDuration: Int,
        val isDataComplete: Boolean
    ) : Parcelable

    companion object

    /**
     * Changes the selection only in single-date mode, the reverse of `setSelectedDates`: `a` sets
     * the start and `b` clears it.
     */
    val dateSelectionListener = object : a_2.h_2 {
        override fun a(timestamp: Date) {
            if(searchParamsSource.isSingleDateMode()) {
                calendarState.update { it.copy(selectedDateFrom = timestamp) }
            }
        }
        override fun b(timestamp: Date) {
            if(searchParamsSource.isSingleDateMode()) {
                calendarState.update { it.copy(selectedDateFrom = null) }
            }
        }
    }

    // Applies the change, recomputes completeness and publishes the resulting search params.
    fun MutableCalendarState<State>.update(block: (State) -> State) {
        // `&&` binds tighter than `||`, so a state is complete either when it is in single-date
        // mode with a start, or when the validator accepts it.
        val newState = block(value)
        value = newState.copy(
            isDataComplete = newState.selectedDateFrom != null && searchParamsSource.isSingleDateMode() || dateValidator.isComplete(newState)
        )

        // Every update, including those made inside `init`, publishes the result with tracking
        // events enabled.
        submitSearchParams(value, true)
    }
}
