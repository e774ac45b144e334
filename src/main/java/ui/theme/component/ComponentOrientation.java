/*
 * Enum with two orientations, Horizontal and Vertical, and no behavior.
 */
package ui.theme.component;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ComponentOrientation {
    Horizontal,
    Vertical;

    private static final EnumEntries<ComponentOrientation> entries = EnumEntriesKt.enumEntries(values());
}
