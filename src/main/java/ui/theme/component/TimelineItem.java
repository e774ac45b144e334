/*
 * Immutable value holding a timeline entry's index, heightPx and first/last flags, with equality,
 * hashing and text all built from those four fields.
 */
package ui.theme.component;

public final class TimelineItem {
    private final int index;
    private final int heightPx;
    private final boolean isFirst;
    private final boolean isLast;

    public TimelineItem(int index, int heightPx, boolean isFirst, boolean isLast) {
        this.index = index;
        this.heightPx = heightPx;
        this.isFirst = isFirst;
        this.isLast = isLast;
    }

    public final int getHeightPx() {
        return heightPx;
    }

    public final int getIndex() {
        return index;
    }

    public final boolean isFirst() {
        return isFirst;
    }

    public final boolean isLast() {
        return isLast;
    }

    /**
     * Two items are equal only when all four fields match. Any other type, including null, fails
     * the instanceof check and gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TimelineItem)) {
            return false;
        }
        TimelineItem other = (TimelineItem) o;
        if (index != other.index) {
            return false;
        }
        if (heightPx != other.heightPx) {
            return false;
        }
        if (isFirst != other.isFirst) {
            return false;
        }
        return isLast == other.isLast;
    }

    /**
     * Combines the fields with the factor 31 in declaration order, consistent with equals. For
     * example, index 0, heightPx 0 and both flags false give ((0*31+0)*31+1237)*31+1237 = 39584,
     * since Boolean.hashCode(false) is 1237.
     */
    @Override
    public int hashCode() {
        return ((Integer.hashCode(index) * 31 + Integer.hashCode(heightPx)) * 31 + Boolean.hashCode(isFirst)) * 31 + Boolean.hashCode(isLast);
    }

    @Override
    public String toString() {
        return "HtgTimelineItem(index=" + index + ", heightPx=" + heightPx + ", isFirst=" + isFirst + ", isLast=" + isLast + ")";
    }
}
