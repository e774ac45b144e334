package ui.theme.component;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Constant order fixes the ordinals and the order of entries.
 */
public enum SurfaceStyle {
    Regular,
    Floating;

    private static final EnumEntries<SurfaceStyle> entries = EnumEntriesKt.enumEntries(values());
}
