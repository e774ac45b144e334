package app.calendar.picker;

import android.graphics.Typeface;
import android.widget.TextView;

import com.squareup.timessquare.CalendarCellView;

import app.calendar2.CalendarDecorator;

import calendarui.ViewIds;

import dates.DateConverters;

import java.time.DayOfWeek;
import java.util.Date;

/**
 * Sets a day cell's visibility, enabled state, bold style and weekend dot, then hands over to the
 * base decorator.
 */
public class DayCellDecorator extends CalendarDecorator {
    private final boolean highlightWeekends;

    public DayCellDecorator(boolean highlightWeekends) {
        this.highlightWeekends = highlightWeekends;
    }

    @Override
    public void decorate(CalendarCellView calendarCellView, Date date) {
        CalendarCellView calendarCellView2 = calendarCellView;
        // Hidden cells use INVISIBLE (4), not GONE, so they still fill their grid slot.
        calendarCellView2.setVisibility(calendarCellView2.isCurrentMonth() ? 0 : 4);
        calendarCellView2.setEnabled(calendarCellView.isSelectable());
        TextView dayOfMonthTextView = calendarCellView2.getDayOfMonthTextView();
        dayOfMonthTextView.setEnabled(calendarCellView.isSelectable());
        // Style 1 is BOLD and 0 NORMAL, made from the current typeface's family.
        dayOfMonthTextView.setTypeface(Typeface.create(dayOfMonthTextView.getTypeface(), calendarCellView.isToday() ? 1 : 0));
        if (calendarCellView2.isSelected()) {
            // Cells in a selected range never show the dot.
            calendarCellView2.findViewById(ViewIds.iv_dot).setVisibility(4);
        } else {
            // The dot is shown only on enabled Saturdays outside a selected range
            calendarCellView2.findViewById(ViewIds.iv_dot).setVisibility(DateConverters.toLocalDate(date).getDayOfWeek() == DayOfWeek.SATURDAY && this.highlightWeekends && calendarCellView2.isSelectable() ? 0 : 4);
        }
        // The base decorator runs last, so it can override anything set above.
        super.decorate(calendarCellView, date);
    }
}
