/*
 * Defines two button sizes and gives their icon size, read from AppTheme's spacing scale during
 * composition.
 */
package ui.theme.component;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import ui.theme.AppTheme;

public enum ButtonSize {
    Normal,
    Small;

    private static final EnumEntries<ButtonSize> entries = EnumEntriesKt.enumEntries(values());

    /**
     * The result does not depend on the constant: Normal and Small both return the theme's medium
     * spacing, wrapped in a replaceable group with optional tracing.
     */
    public final float getIconSize(Composer composer, int changed) {
        composer.startReplaceableGroup(1594833330);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1594833330, changed, -1,
                    "com.example.ui.theme.component.HtgButtonSize.getIconSize (HtgButton.kt:225)");
        }
        float size = AppTheme.INSTANCE.getSpacing(composer, 6).getMedium();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceableGroup();
        return size;
    }
}
