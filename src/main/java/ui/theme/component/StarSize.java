/*
 * Maps four star sizes to fixed numeric dimensions, each equal to the number in the constant's
 * name.
 */
package ui.theme.component;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.unit.Dp;

import kotlin.NoWhenBranchMatchedException;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum StarSize {
    XLarge24,
    Large20,
    Medium16,
    Small12;

    private static final EnumEntries<StarSize> entries = EnumEntriesKt.enumEntries(values());

    /**
     * Reads no theme values; the group and trace calls only make it take part in composition. For
     * example, Large20 falls into the second case and returns 20f, whatever the theme.
     */
    public final float getDp(Composer composer, int changed) {
        composer.startReplaceableGroup(-788932341);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-788932341, changed, -1,
                    "com.example.ui.theme.component.HtgStarSize.<get-dp> (HtgStar.kt:81)");
        }
        float dp;
        switch (this) {
            case XLarge24:
                dp = (float) 24;
                break;
            case Large20:
                dp = (float) 20;
                break;
            case Medium16:
                dp = (float) 16;
                break;
            case Small12:
                dp = (float) 12;
                break;
            // Reached only if a constant has no case.
            default:
                throw new NoWhenBranchMatchedException();
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceableGroup();
        return dp;
    }
}
