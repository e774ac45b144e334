/*
 * Lists four load outcomes; ENTRIES caches Kotlin's enum entries built from values().
 */
package app.loading;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LoadState {
   NOT_LOADED,
   LOADED,
   INCOMPLETE,
   NOT_AVAILABLE;

   private static final EnumEntries<LoadState> ENTRIES = EnumEntriesKt.enumEntries(values());
}
