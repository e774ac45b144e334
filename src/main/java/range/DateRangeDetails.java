package range;

import java.time.LocalDateTime;

/** Flexible dates: a stay of some nights between the bounds' start and end. */
public final class DateRangeDetails {
    private final Bounds bounds;
    private final long nights;

    public DateRangeDetails(Bounds bounds, long nights) {
        this.bounds = bounds;
        this.nights = nights;
    }

    public Bounds bounds() {
        return bounds;
    }

    public long nights() {
        return nights;
    }

    /** The first and last possible day. */
    public static final class Bounds {
        private final LocalDateTime start;
        private final LocalDateTime end;

        public Bounds(LocalDateTime start, LocalDateTime end) {
            this.start = start;
            this.end = end;
        }

        public LocalDateTime start() {
            return start;
        }

        public LocalDateTime end() {
            return end;
        }
    }
}
