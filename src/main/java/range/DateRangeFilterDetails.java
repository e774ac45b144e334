package range;

/** The flexible dates filter; its date range is null while none is chosen. */
public final class DateRangeFilterDetails {
    private final DateRangeDetails dateRange;

    public DateRangeFilterDetails(DateRangeDetails dateRange) {
        this.dateRange = dateRange;
    }

    public DateRangeDetails dateRange() {
        return dateRange;
    }
}
