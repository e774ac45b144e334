/*
 * Single access point for the app theme. getShapes and getDensity return fixed singletons and need
 * no Composer. Colors, fonts, font variations, elevation, radius and spacing are read with
 * composer.consume from composition locals, so they must be called during composition and return
 * the value provided nearest to the caller. Each of those getters brackets the read with trace
 * start and end calls only while tracing is active.
 */
package ui.theme;

import ui.theme.foundation.ColorScheme;
import ui.theme.foundation.Elevation;
import ui.theme.foundation.ElevationLocalKt;
import ui.theme.foundation.FontVariationsLocalKt;
import ui.theme.foundation.HtgDivider;
import ui.theme.foundation.HtgFontVariations;
import ui.theme.foundation.HtgFonts;
import ui.theme.foundation.HtgSpacing;
import ui.theme.foundation.Radius;
import ui.theme.foundation.ShapeUtilsKt;
import ui.theme.foundation.SpacingLocalKt;
import ui.theme.foundation.ThemeColorsKt;
import ui.theme.foundation.ThemeFontsKt;
import ui.theme.shapes.Shapes;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class HtgTheme {
    public static final int VERSION = 0;
    /**
     * The private constructor makes INSTANCE the only HtgTheme.
     */
    public static final HtgTheme INSTANCE = new HtgTheme();

    private HtgTheme() {
    }

    /**
     * Returns the Shapes singleton directly, so shapes do not vary with any composition local.
     */
    public final Shapes getShapes() {
        return Shapes.INSTANCE;
    }

    public final HtgFonts getFonts(Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-689162807, changed, -1, "com.teldevo.ui.theme.HtgTheme.<get-fonts> (HtgTheme.kt:27)");
        }
        // composer.consume registers the caller as a reader of LocalFonts, so a new value provided
        // above it causes the caller to recompose.
        HtgFonts htgFonts = (HtgFonts) composer.consume(ThemeFontsKt.getLocalFonts());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return htgFonts;
    }

    public final HtgFontVariations getFontVariations(Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(163034722, changed, -1, "com.teldevo.ui.theme.HtgTheme.<get-fontVariations> (HtgTheme.kt:31)");
        }
        HtgFontVariations htgFontVariations = (HtgFontVariations) composer.consume(FontVariationsLocalKt.getLocalFontVariations());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return htgFontVariations;
    }

    public final ColorScheme getColors(Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-2005325531, changed, -1, "com.teldevo.ui.theme.HtgTheme.<get-colors> (HtgTheme.kt:23)");
        }
        // Colors come from LocalColors, so a subtree wrapped in a different provider sees its own
        // ColorScheme.
        ColorScheme colorScheme = (ColorScheme) composer.consume(ThemeColorsKt.getLocalColors());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return colorScheme;
    }

    /**
     * Returns HtgDivider.INSTANCE, the same object on every call, without reading any composition
     * local.
     */
    public final HtgDivider getDensity() {
        return HtgDivider.INSTANCE;
    }

    public final Elevation getElevation(Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-218589438, changed, -1, "com.teldevo.ui.theme.HtgTheme.<get-elevation> (HtgTheme.kt:39)");
        }
        // Elevation comes from LocalElevation, and the cast assumes the provided value is an
        // Elevation.
        Elevation elevation = (Elevation) composer.consume(ElevationLocalKt.getLocalElevation());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return elevation;
    }

    public final Radius getRadius(Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(785521675, changed, -1, "com.teldevo.ui.theme.HtgTheme.<get-radius> (HtgTheme.kt:35)");
        }
        // Radius is read from the LocalRadius defined in ShapeUtilsKt rather than from Shapes, so
        // it can vary per subtree while getShapes cannot.
        Radius radius = (Radius) composer.consume(ShapeUtilsKt.getLocalRadius());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return radius;
    }

    public final HtgSpacing getSpacing(Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1494896280, changed, -1, "com.teldevo.ui.theme.HtgTheme.<get-spacing> (HtgTheme.kt:43)");
        }
        // Spacing likewise follows the nearest provided LocalSpacing value.
        HtgSpacing htgSpacing = (HtgSpacing) composer.consume(SpacingLocalKt.getLocalSpacing());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return htgSpacing;
    }
}
