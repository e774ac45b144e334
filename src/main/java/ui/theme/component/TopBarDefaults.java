/*
 * Holds default sizes, margins, elevation and title font for the top bar. Three fixed values are
 * set once in the static block and read without a composer: collapsed height 56, expanded height
 * 112 and a zero inset. The remaining getters run during composition, each in its own replaceable
 * group, and read spacing, elevation or typography tokens from AppTheme. getElevation combines the
 * zero inset and the scrolled elevation into a FloatConverter object.
 */
package ui.theme.component;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.unit.Dp;

import ui.theme.AppTheme;
import ui.theme.foundation.ThemeFont;
import ui.theme.foundation.ThemeFontsKt;

/**
 * Default values for the top bar.
 */
public final class TopBarDefaults {
    public static final int $stable;
    public static final TopBarDefaults INSTANCE;
    /**
     * Collapsed height of 56, half the expanded height of 112.
     */
    private static final float collapsedHeight;
    private static final float expandedHeight;
    /**
     * Zero, passed as the first value when the elevation object is built.
     */
    private static final float noInset;

    static {
        $stable = 0;
        INSTANCE = new TopBarDefaults();
        collapsedHeight = (float) 56;
        expandedHeight = (float) 112;
        noInset = (float) 0;
    }

    private TopBarDefaults() {}

    public final float getCollapsedHeight() {
        return collapsedHeight;
    }

    /**
     * Returns extra-large spacing, whereas getExpandedTitleStartMargin returns medium spacing.
     */
    public final float getCollapsedTitleStartMargin(Composer composer, int changed) {
        composer.startReplaceableGroup(-1051407298);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1051407298, changed, -1,
                    "com.example.ui.theme.component.HtgTopBarDefaults.<get-collapsedTitleStartMargin> (HtgTopBar.kt:677)");
        }
        float margin = AppTheme.INSTANCE.getSpacing(composer, 6).getExtraLarge();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceableGroup();
        return margin;
    }

    /**
     * Builds a new TopBarDefaultElevation on every call from noInset and the scrolled elevation.
     * It is returned as a FloatConverter, so callers see only its plus method.
     */
    public final FloatConverter getElevation(Composer composer, int changed) {
        composer.startReplaceableGroup(-1694098184);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1694098184, changed, -1,
                    "com.example.ui.theme.component.HtgTopBarDefaults.<get-elevation> (HtgTopBar.kt:684)");
        }
        // The mask 0xe keeps bits 1 to 3 of the caller's changed flags and clears the rest before
        // the nested call, e.g. changed 0b10111 becomes 0b00110.
        TopBarDefaultElevation elevation = new TopBarDefaultElevation(noInset, getScrolledElevation(composer, changed & 0xe), null);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceableGroup();
        return elevation;
    }

    public final float getExpandedHeight() {
        return expandedHeight;
    }

    public final float getExpandedTitleStartMargin(Composer composer, int changed) {
        composer.startReplaceableGroup(1754735462);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1754735462, changed, -1,
                    "com.example.ui.theme.component.HtgTopBarDefaults.<get-expandedTitleStartMargin> (HtgTopBar.kt:676)");
        }
        float margin = AppTheme.INSTANCE.getSpacing(composer, 6).getMedium();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceableGroup();
        return margin;
    }

    public final float getNoInset() {
        return noInset;
    }

    /**
     * Default value of the theme's elevation set, the same token MarkerDefaults.getElevation
     * reads.
     */
    public final float getScrolledElevation(Composer composer, int changed) {
        composer.startReplaceableGroup(-2098665474);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-2098665474, changed, -1,
                    "com.example.ui.theme.component.HtgTopBarDefaults.<get-scrolledElevation> (HtgTopBar.kt:682)");
        }
        float elevation = AppTheme.INSTANCE.getElevations(composer, 6).getDefault();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceableGroup();
        return elevation;
    }

    /**
     * Converts the theme's title typography into a ThemeFont through toThemeFont, passing 0 as its
     * changed flags.
     */
    public final ThemeFont getTitleFont(Composer composer, int changed) {
        composer.startReplaceableGroup(210825158);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(210825158, changed, -1,
                    "com.example.ui.theme.component.HtgTopBarDefaults.<get-titleFont> (HtgTopBar.kt:678)");
        }
        ThemeFont font = ThemeFontsKt.toThemeFont(AppTheme.INSTANCE.getTypography(composer, 6).getTitle(), composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceableGroup();
        return font;
    }

    /**
     * Extra-small spacing token, returned as the title's minimum width.
     */
    public final float getTitleMinWidth(Composer composer, int changed) {
        composer.startReplaceableGroup(-677179874);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-677179874, changed, -1,
                    "com.example.ui.theme.component.HtgTopBarDefaults.<get-titleMinWidth> (HtgTopBar.kt:675)");
        }
        float width = AppTheme.INSTANCE.getSpacing(composer, 6).getExtraSmall();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceableGroup();
        return width;
    }
}
