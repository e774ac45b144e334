/*
 * Enum of three timeline states, Completed, Current and Upcoming, with no behavior.
 */
package ui.theme.component;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TimelineStatus {
    Completed,
    Current,
    Upcoming;

    private static final EnumEntries<TimelineStatus> entries = EnumEntriesKt.enumEntries(values());
}
