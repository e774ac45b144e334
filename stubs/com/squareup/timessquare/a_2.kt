package com.squareup.timessquare

import android.content.Context
import android.util.AttributeSet
import java.util.Date
import java.util.Locale

/**
 * Stand-in: the shrunk names under which the app calls Square's times-square calendar
 * (com.squareup:android-times-square, served): the calendar's descriptor [a_2] (its locale, first
 * and last month, selection mode [k_2]) and its date listener [h_2]. [CalendarView] is the
 * library's [CalendarPickerView] with the shrunk members the screens call; all the work is the
 * library's.
 */
class a_2(val context: Context, val locale: Locale, first: Date, second: Date) {
    /** The two dates in either order: the calendar runs from the earlier to the later. */
    val minDate: Date = if (first.before(second)) first else second
    val maxDate: Date = if (first.before(second)) second else first
    var mode: k_2 = k_2.SINGLE
        private set

    fun m(mode: k_2) {
        this.mode = mode
    }

    enum class k_2(val mode: CalendarPickerView.SelectionMode) {
        SINGLE(CalendarPickerView.SelectionMode.SINGLE),
        RANGE(CalendarPickerView.SelectionMode.RANGE),
    }

    /** A date selected ([a]) or unselected ([b]). */
    interface h_2 {
        fun a(timestamp: Date)
        fun b(timestamp: Date)
    }
}

/**
 * The library's calendar as the screens' layouts name it: [setDescriptor] initialises it, [k] and
 * [l] clear the selection, [n] selects a date; a range listener hears each selection as its first
 * and last date (the last null while only one is chosen), and a tap on the only chosen day takes it
 * back. A tapped day is also handed to the decorators that listen for taps ([DayClickDecorator]).
 */
class CalendarView(context: Context, attrs: AttributeSet?) : CalendarPickerView(context, attrs) {
    private var dateListener: a_2.h_2? = null
    private var rangeListener: ((Date?, Date?) -> Unit)? = null
    private var interceptor: CellClickInterceptor? = null
    private var tapListeners: List<DayClickDecorator> = emptyList()

    init {
        // The screens tell the user about a day they can't choose themselves.
        setOnInvalidDateSelectedListener(null)
        super.setOnDateSelectedListener(object : OnDateSelectedListener {
            override fun onDateSelected(date: Date) {
                dateListener?.a(date)
                notifyRange()
            }

            override fun onDateUnselected(date: Date) {
                dateListener?.b(date)
                notifyRange()
            }
        })
        super.setCellClickInterceptor { date ->
            tapListeners.forEach { it.onDayClicked(this, date) }
            // A tap on the only chosen day takes it back.
            val only = selectedDates.singleOrNull() == date
            if (interceptor?.onCellClicked(date) == true) return@setCellClickInterceptor true
            if (only) {
                clearSelection()
                dateListener?.b(date)
                notifyRange()
            }
            only
        }
    }

    fun setDescriptor(descriptor: a_2) {
        init(descriptor.minDate, descriptor.maxDate, descriptor.locale).inMode(descriptor.mode.mode)
    }

    override fun setDecorators(decorators: List<CalendarCellDecorator>) {
        tapListeners = decorators.filterIsInstance<DayClickDecorator>()
        super.setDecorators(decorators)
    }

    override fun setCellClickInterceptor(listener: CellClickInterceptor?) {
        interceptor = listener
    }

    fun setOnDateSelectedListener(listener: a_2.h_2?) {
        dateListener = listener
    }

    fun setOnRangeSelectedListener(listener: ((Date?, Date?) -> Unit)?) {
        rangeListener = listener
    }

    private fun notifyRange() {
        val dates = selectedDates
        rangeListener?.invoke(dates.firstOrNull(), dates.takeIf { it.size > 1 }?.last())
    }

    fun k() = clearSelection()

    fun l() = clearSelection()

    fun n(date: Date?): Boolean = date != null && selectDate(date)

    private fun clearSelection() {
        // The library has no public call that clears its selection.
        val cells = ArrayList(selectedCells)
        if (cells.isNotEmpty()) {
            selectedCells.clear()
            selectedCals.clear()
            cells.forEach { it.isSelected = false; it.rangeState = MonthCellDescriptor.RangeState.NONE }
            (adapter as? android.widget.BaseAdapter)?.notifyDataSetChanged()
        }
    }
}

/** A cell decorator that hears the taps on days. */
interface DayClickDecorator : CalendarCellDecorator {
    fun onDayClicked(calendar: CalendarView, date: Date)
}
