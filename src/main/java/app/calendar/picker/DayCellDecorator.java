package app.calendar.picker;

import android.graphics.Typeface;
import android.view.View;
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
        // Hidden cells use INVISIBLE, not GONE, so they still fill their grid slot.
        calendarCellView.setVisibility(calendarCellView.isCurrentMonth() ? View.VISIBLE : View.INVISIBLE);
        calendarCellView.setEnabled(calendarCellView.isSelectable());
        TextView dayOfMonthTextView = calendarCellView.getDayOfMonthTextView();
        dayOfMonthTextView.setEnabled(calendarCellView.isSelectable());
        // Bold for today, made from the current typeface's family.
        dayOfMonthTextView.setTypeface(Typeface.create(dayOfMonthTextView.getTypeface(), calendarCellView.isToday() ? Typeface.BOLD : Typeface.NORMAL));
        if (calendarCellView.isSelected()) {
            // Cells in a selected range never show the dot.
            calendarCellView.findViewById(ViewIds.iv_dot).setVisibility(View.INVISIBLE);
        } else {
            // The dot is shown only on enabled Saturdays outside a selected range
            calendarCellView.findViewById(ViewIds.iv_dot).setVisibility(DateConverters.toLocalDate(date).getDayOfWeek() == DayOfWeek.SATURDAY && this.highlightWeekends && calendarCellView.isSelectable() ? View.VISIBLE : View.INVISIBLE);
        }
        // The base decorator runs last, so it can override anything set above.
        super.decorate(calendarCellView, date);
    }
}
