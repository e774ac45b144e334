/*
 * Enum of two button variants, Primary and Basic, with no behavior attached.
 */
package ui.theme.component;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ButtonVariant {
    Primary,
    Basic;

    private static final EnumEntries<ButtonVariant> entries = EnumEntriesKt.enumEntries(values());
}
