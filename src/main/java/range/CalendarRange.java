package range;

import java.time.LocalDateTime;

/** A stay: its arrival and number of nights, with the month and year shown for it. */
public final class CalendarRange {
    private final Integer month;
    private final Integer year;
    private final LocalDateTime arrival;
    private final long nights;

    public CalendarRange(Integer month, Integer year, LocalDateTime arrival, long nights) {
        this.month = month;
        this.year = year;
        this.arrival = arrival;
        this.nights = nights;
    }

    public Integer month() {
        return month;
    }

    public Integer year() {
        return year;
    }

    public LocalDateTime arrival() {
        return arrival;
    }

    public long nights() {
        return nights;
    }
}
