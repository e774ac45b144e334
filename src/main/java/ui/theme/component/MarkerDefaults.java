/*
 * Supplies default marker dimensions from the active AppTheme: corner radius, elevation, tip size
 * and padding. It is a stateless singleton reached through INSTANCE. Each getter runs during
 * composition: it opens a replaceable group, reads one token from the theme's radii, elevations or
 * spacing scale, and closes the group before returning. Because the values are read from the theme
 * at call time, they follow whatever theme the composition currently supplies. Tip height and
 * horizontal padding read the same token, extra-large spacing.
 */
package ui.theme.component;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import ui.theme.AppTheme;

public final class MarkerDefaults {
    /**
     * Stability flag, set to 0 in the static block and not changed afterwards.
     */
    public static final int $stable;
    /**
     * The only instance, since the constructor is private.
     */
    public static final MarkerDefaults INSTANCE;

    static {
        $stable = 0;
        INSTANCE = new MarkerDefaults();
    }

    private MarkerDefaults() {}

    /**
     * Default value of the theme's radii set.
     */
    public final float getCornerRadius(Composer composer, int changed) {
        composer.startReplaceableGroup(1724871634);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1724871634, changed, -1,
                    "com.example.ui.theme.component.HtgMarkerDefaults.<get-cornerRadius> (HtgMarker.kt:192)");
        }
        float radius = AppTheme.INSTANCE.getRadii(composer, 6).getDefault();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceableGroup();
        return radius;
    }

    /**
     * Default value of the theme's elevation set.
     */
    public final float getElevation(Composer composer, int changed) {
        composer.startReplaceableGroup(-2049950210);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-2049950210, changed, -1,
                    "com.example.ui.theme.component.HtgMarkerDefaults.<get-elevation> (HtgMarker.kt:189)");
        }
        float elevation = AppTheme.INSTANCE.getElevations(composer, 6).getDefault();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceableGroup();
        return elevation;
    }

    /**
     * Extra-large spacing, the same token the tip height uses, so changing that token moves both.
     */
    public final float getHorizontalPadding(Composer composer, int changed) {
        composer.startReplaceableGroup(519325182);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(519325182, changed, -1,
                    "com.example.ui.theme.component.HtgMarkerDefaults.<get-horizontalPadding> (HtgMarker.kt:193)");
        }
        float padding = AppTheme.INSTANCE.getSpacing(composer, 6).getExtraLarge();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceableGroup();
        return padding;
    }

    /**
     * Returns extra-large spacing, while getTipWidth returns large spacing.
     */
    public final float getTipHeight(Composer composer, int changed) {
        composer.startReplaceableGroup(1187002462);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1187002462, changed, -1,
                    "com.example.ui.theme.component.HtgMarkerDefaults.<get-tipHeight> (HtgMarker.kt:190)");
        }
        float height = AppTheme.INSTANCE.getSpacing(composer, 6).getExtraLarge();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceableGroup();
        return height;
    }

    public final float getTipWidth(Composer composer, int changed) {
        composer.startReplaceableGroup(-1934970342);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1934970342, changed, -1,
                    "com.example.ui.theme.component.HtgMarkerDefaults.<get-tipWidth> (HtgMarker.kt:191)");
        }
        float width = AppTheme.INSTANCE.getSpacing(composer, 6).getLarge();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceableGroup();
        return width;
    }

    /**
     * Small spacing from the theme's scale.
     */
    public final float getVerticalPadding(Composer composer, int changed) {
        composer.startReplaceableGroup(1782689598);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1782689598, changed, -1,
                    "com.example.ui.theme.component.HtgMarkerDefaults.<get-verticalPadding> (HtgMarker.kt:194)");
        }
        float padding = AppTheme.INSTANCE.getSpacing(composer, 6).getSmall();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceableGroup();
        return padding;
    }
}
