package availability

import android.graphics.Paint
import app.calendar2.CalendarDecorator
import com.squareup.timessquare.CalendarCellView
import com.teldevo.ui.screens.calendar.AvailabilityCalendarViewModel
import java.util.Date

/** Shows each day of the month as the offer's calendar has it: unavailable days struck through and faded. */
class AvailabilityDecorator(private val viewModel: AvailabilityCalendarViewModel) : CalendarDecorator() {
    override fun decorate(cellView: CalendarCellView, date: Date) {
        val text = cellView.dayOfMonthTextView
        val unavailable = cellView.isCurrentMonth && viewModel.isInRange(date) && viewModel.getAvailability(date).isUnavailable
        text.paintFlags = if (unavailable) text.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG else text.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        text.alpha = if (unavailable || !cellView.isSelectable) 0.4f else 1f
        super.decorate(cellView, date)
    }
}
