package ui.theme.component;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.unit.Dp;

import ui.theme.AppTheme;

/**
 * Collection of default values for the pill button.
 */
public final class PillButtonDefaults {
    public static final PillButtonDefaults INSTANCE = new PillButtonDefaults();

    private PillButtonDefaults() {}

    /**
     * The padding to be used for the content of the button.
     *
     * @param horizontal The horizontal padding.
     * @param vertical The vertical padding.
     */
    public final PaddingValues paddingValues(float horizontal, float vertical, Composer composer, int changed, int defaultMask) {
        composer.startReplaceableGroup(893691751);
        // Bits in defaultMask mark arguments that take their default value
        if ((defaultMask & 1) != 0) {
            // Bit 1 selects the horizontal default, the theme's medium spacing, which is read
            // inside the group.
            horizontal = AppTheme.INSTANCE.getSpacing(composer, 6).getMedium();
        }
        if ((defaultMask & 2) != 0) {
            // Bit 2 selects the vertical default, a fixed 6 dp rather than a theme token. Mask 3
            // gives medium spacing by 6 dp, and mask 0 keeps both arguments.
            vertical = (float) 6;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(893691751, changed, -1,
                    "com.example.ui.theme.component.HtgPillButtonDefaults.paddingValues (HtgPillButton.kt:272)");
        }
        // Left and right get the same value, and so do top and bottom.
        PaddingValues values = ComposeInterop.paddingValues(horizontal, vertical);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceableGroup();
        return values;
    }
}
