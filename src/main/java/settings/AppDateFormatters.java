package settings;

import java.text.SimpleDateFormat;
import java.time.format.DateTimeFormatter;

/**
 * Date and time formatters for the app's resolved locale (see app.injection.DateTimeFormatProvider).
 * java.time formatters format temporals; the SimpleDateFormat ones format java.util.Date.
 */
public interface AppDateFormatters {
    DateTimeFormatter getMediumDateTimeFormatter();

    /** Short weekday-month-day pattern, as in "Mon. 5/12". */
    DateTimeFormatter getPatternDateTimeFormatter();

    /** The short pattern of getPatternDateTimeFormatter, for java.util.Date. */
    SimpleDateFormat getDateTimeFormat();

    DateTimeFormatter getMediumDateFormatter();

    SimpleDateFormat getMonthDayFormat();

    DateTimeFormatter getShortTimeFormatter();

    DateTimeFormatter getLongDateFormatter();

    SimpleDateFormat getDateWithYearFormat();

    /** The time of day, as the booking confirmation page writes check-in and check-out times. */
    default DateTimeFormatter getTimeFormatter() {
        return getShortTimeFormatter();
    }

    /** A date, as the booking confirmation page writes the stay's dates. */
    default DateTimeFormatter getDateFormatter() {
        return getMediumDateFormatter();
    }
}
