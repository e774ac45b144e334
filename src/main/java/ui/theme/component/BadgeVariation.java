/*
 * Maps each of five badge variations to two theme colors, a background and a content color, read
 * from AppTheme's palettes during composition. Both getters follow the same shape. Each opens a
 * replaceable group and optionally starts a trace event. It then opens a group for the chosen
 * branch around the palette lookup, and closes trace and group in reverse order. The color comes
 * back as a long. Neutral draws on the neutral palette, while the other four use the primary,
 * error, warning or success palette.
 */
package ui.theme.component;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.NoWhenBranchMatchedException;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import ui.theme.AppTheme;

public enum BadgeVariation {
    Neutral,
    Informational,
    Critical,
    Warning,
    Success;

    /**
     * Holds the constants in declaration order as a Kotlin EnumEntries list, built once from
     * values().
     */
    private static final EnumEntries<BadgeVariation> entries = EnumEntriesKt.enumEntries(values());

    /**
     * Reads the background shade. Neutral gets the neutral palette's subtle background, and every
     * other variation gets the plain background of its own palette. The outer group opened here
     * must be closed before returning, which is why its end call sits after the switch.
     */
    public final long getBackgroundColor(Composer composer, int changed) {
        composer.startReplaceableGroup(-553471100);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-553471100, changed, -1,
                    "com.example.ui.theme.component.HtgBadgeVariation.getBackgroundColor (HtgBadge.kt:76)");
        }
        long color;
        // Each case wraps its lookup in a group with its own key, so the composer can tell which
        // branch ran when the variation changes between recompositions.
        switch (this) {
            case Neutral:
                composer.startReplaceableGroup(-745866787);
                color = AppTheme.INSTANCE.getColors(composer, 6).getNeutral().getSubtleBackground();
                composer.endReplaceableGroup();
                break;
            case Informational:
                composer.startReplaceableGroup(-745864867);
                color = AppTheme.INSTANCE.getColors(composer, 6).getPrimary().getBackground();
                composer.endReplaceableGroup();
                break;
            case Critical:
                composer.startReplaceableGroup(-745863171);
                color = AppTheme.INSTANCE.getColors(composer, 6).getError().getBackground();
                composer.endReplaceableGroup();
                break;
            case Warning:
                composer.startReplaceableGroup(-745861443);
                color = AppTheme.INSTANCE.getColors(composer, 6).getWarning().getBackground();
                composer.endReplaceableGroup();
                break;
            case Success:
                composer.startReplaceableGroup(-745859715);
                color = AppTheme.INSTANCE.getColors(composer, 6).getSuccess().getBackground();
                composer.endReplaceableGroup();
                break;
            // Reached only if a constant is added without a case. The group is still opened and
            // closed before throwing, so the composer's group stack stays balanced.
            default:
                composer.startReplaceableGroup(-745954733);
                composer.endReplaceableGroup();
                throw new NoWhenBranchMatchedException();
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceableGroup();
        return color;
    }

    /**
     * Reads the foreground shade. Neutral gets the neutral palette's content color, and the others
     * get the emphasis shade of their own palette, e.g. Critical gives the error palette's
     * emphasis color.
     */
    public final long getContentColor(Composer composer, int changed) {
        composer.startReplaceableGroup(2017866729);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2017866729, changed, -1,
                    "com.example.ui.theme.component.HtgBadgeVariation.getContentColor (HtgBadge.kt:67)");
        }
        long color;
        switch (this) {
            case Neutral:
                composer.startReplaceableGroup(-6063760);
                color = AppTheme.INSTANCE.getColors(composer, 6).getNeutral().getContent();
                composer.endReplaceableGroup();
                break;
            case Informational:
                composer.startReplaceableGroup(-6062030);
                color = AppTheme.INSTANCE.getColors(composer, 6).getPrimary().getEmphasis();
                composer.endReplaceableGroup();
                break;
            case Critical:
                composer.startReplaceableGroup(-6060462);
                color = AppTheme.INSTANCE.getColors(composer, 6).getError().getEmphasis();
                composer.endReplaceableGroup();
                break;
            case Warning:
                composer.startReplaceableGroup(-6058862);
                color = AppTheme.INSTANCE.getColors(composer, 6).getWarning().getEmphasis();
                composer.endReplaceableGroup();
                break;
            case Success:
                composer.startReplaceableGroup(-6057262);
                color = AppTheme.INSTANCE.getColors(composer, 6).getSuccess().getEmphasis();
                composer.endReplaceableGroup();
                break;
            default:
                composer.startReplaceableGroup(-6141012);
                composer.endReplaceableGroup();
                throw new NoWhenBranchMatchedException();
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceableGroup();
        return color;
    }
}
