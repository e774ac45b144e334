package app.calendar2

import android.graphics.Color
import android.view.View
import com.squareup.timessquare.CalendarCellView
import com.squareup.timessquare.CalendarView
import com.squareup.timessquare.DayClickDecorator
import java.util.Date

/**
 * The calendars' cell decorator: subclasses style a day, then call [decorate] here, which writes
 * the chosen days light on the selection's colour; a tapped day goes to [setOnDayClickListener]'s
 * listener.
 */
open class CalendarDecorator : DayClickDecorator {
    fun interface OnDayClickListener {
        fun onDayClicked(view: View, date: Date)
    }

    private var listener: OnDayClickListener? = null

    fun setOnDayClickListener(listener: OnDayClickListener?) {
        this.listener = listener
    }

    override fun onDayClicked(calendar: CalendarView, date: Date) {
        listener?.onDayClicked(calendar, date)
    }

    override fun decorate(cellView: CalendarCellView, date: Date) {
        // The library marks each day of a chosen range selected.
        if (cellView.isSelected) {
            cellView.dayOfMonthTextView.setTextColor(Color.WHITE)
        }
    }
}
