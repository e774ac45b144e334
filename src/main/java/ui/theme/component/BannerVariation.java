/*
 * Describes five banner variations and derives their colors and button styles from AppTheme. The
 * two color getters run inside composition, opening and closing a replaceable group with optional
 * tracing around the lookup. The two button getters are plain switches that need no composer.
 * Default and Highlight form one group, and Error, Warning and Success form another; the members
 * of each group share both button styles, though each variation gets its own background.
 */
package ui.theme.component;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import kotlin.NoWhenBranchMatchedException;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import ui.theme.AppTheme;

public enum BannerVariation {
    Default,
    Highlight,
    Error,
    Warning,
    Success;

    /**
     * Constants in declaration order, built once from values().
     */
    private static final EnumEntries<BannerVariation> entries = EnumEntriesKt.enumEntries(values());

    /**
     * Default uses the neutral surface color, and every other variation uses the background of its
     * own palette, e.g. Error gives the error palette's background. Each branch has its own group
     * key, so branch changes are tracked across recompositions.
     */
    public final long getBackgroundColor(Composer composer, int changed) {
        composer.startReplaceableGroup(-1464003544);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1464003544, changed, -1,
                    "com.example.ui.theme.component.HtgBannerVariation.<get-backgroundColor> (HtgBanner.kt:272)");
        }
        long color;
        switch (this) {
            case Default:
                composer.startReplaceableGroup(-2029675056);
                color = AppTheme.INSTANCE.getColors(composer, 6).getNeutral().getSurface();
                composer.endReplaceableGroup();
                break;
            case Highlight:
                composer.startReplaceableGroup(-2029673291);
                color = AppTheme.INSTANCE.getColors(composer, 6).getPrimary().getBackground();
                composer.endReplaceableGroup();
                break;
            case Error:
                composer.startReplaceableGroup(-2029671563);
                color = AppTheme.INSTANCE.getColors(composer, 6).getError().getBackground();
                composer.endReplaceableGroup();
                break;
            case Warning:
                composer.startReplaceableGroup(-2029669707);
                color = AppTheme.INSTANCE.getColors(composer, 6).getWarning().getBackground();
                composer.endReplaceableGroup();
                break;
            case Success:
                composer.startReplaceableGroup(-2029667851);
                color = AppTheme.INSTANCE.getColors(composer, 6).getSuccess().getBackground();
                composer.endReplaceableGroup();
                break;
            default:
                composer.startReplaceableGroup(-2030019285);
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
     * Returns a Color object rather than a raw long so that null can be returned. Callers must
     * treat null as having no border color, which is the result for every variation except
     * Default.
     */
    public final Color getBorderColor(Composer composer, int changed) {
        composer.startReplaceableGroup(-1841497948);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1841497948, changed, -1,
                    "com.example.ui.theme.component.HtgBannerVariation.<get-borderColor> (HtgBanner.kt:301)");
        }
        // Only the default variation has a border
        Color color = this == Default ? ComposeInterop.boxedColor(AppTheme.INSTANCE.getColors(composer, 6).getNeutral().getEmphasis()) : null;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceableGroup();
        return color;
    }

    /**
     * Picks the outline button style: PrimaryOutline for Default and Highlight, and Neutral for
     * Error, Warning and Success.
     */
    public final ButtonVariation getOutlineType() {
        ButtonVariation variation;
        switch (this) {
            case Default:
            case Highlight:
                variation = ButtonVariation.PrimaryOutline;
                break;
            case Error:
            case Warning:
            case Success:
                variation = ButtonVariation.Neutral;
                break;
            // Unreachable while every constant has a case; it fires only if a constant is added
            // without one.
            default:
                throw new NoWhenBranchMatchedException();
        }
        return variation;
    }

    /**
     * Picks the filled button style: Flat for Default and Highlight, and Text for Error, Warning
     * and Success.
     */
    public final ButtonVariation getFillType() {
        ButtonVariation variation;
        switch (this) {
            case Default:
            case Highlight:
                variation = ButtonVariation.Flat;
                break;
            case Error:
            case Warning:
            case Success:
                variation = ButtonVariation.Text;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return variation;
    }
}
