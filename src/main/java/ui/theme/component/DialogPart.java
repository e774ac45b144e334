/*
 * Package-private enum with constants Title, DismissButton and ActionButtons, and no behavior.
 */
package ui.theme.component;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum DialogPart {
    Title,
    DismissButton,
    ActionButtons;

    private static final EnumEntries<DialogPart> entries = EnumEntriesKt.enumEntries(values());
}
