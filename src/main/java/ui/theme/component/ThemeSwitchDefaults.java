/*
 * Builds the SwitchColors for switches from AppTheme's neutral and primary palettes during
 * composition.
 */
package ui.theme.component;

import androidx.compose.material3.SwitchColors;
import androidx.compose.material3.SwitchDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;

import ui.theme.AppTheme;

/**
 * Package-private singleton with no state; each call rebuilds the colors from the current theme.
 */
final class ThemeSwitchDefaults {
    public static final ThemeSwitchDefaults INSTANCE = new ThemeSwitchDefaults();

    private ThemeSwitchDefaults() {}

    /**
     * Each theme color is read afresh through getColors, so the result follows the current theme
     * on each recomposition. The sixteen arguments are positional, and ComposeInterop.switchColors
     * decides which state each slot colors. Reordering them therefore changes which state gets
     * which color.
     */
    public final SwitchColors getColors(Composer composer, int changed) {
        composer.startReplaceableGroup(1026565201);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1026565201, changed, -1,
                    "com.example.ui.theme.component.HtgSwitchDefaults.getColors (HtgSwitch.kt:67)");
        }
        SwitchDefaults defaults = SwitchDefaults.INSTANCE;
        AppTheme theme = AppTheme.INSTANCE;
        long checkedThumbColor = theme.getColors(composer, 6).getNeutral().getSurface();
        long checkedTrackColor = theme.getColors(composer, 6).getPrimary().getEmphasis();
        Color.Companion companion = Color.Companion;
        // ColorKt.Color(0) builds a color from the ARGB int 0, which is fully transparent; it
        // fills six of the sixteen slots.
        SwitchColors colors = ComposeInterop.switchColors(checkedThumbColor, checkedTrackColor, ColorKt.Color(0),
                theme.getColors(composer, 6).getPrimary().getEmphasis(), theme.getColors(composer, 6).getNeutral().getSurface(),
                theme.getColors(composer, 6).getNeutral().getEmphasis(),
                ColorKt.Color(0), ColorKt.Color(0), theme.getColors(composer, 6).getNeutral().getSurface(),
                theme.getColors(composer, 6).getNeutral().getDisabled(), ColorKt.Color(0),
                theme.getColors(composer, 6).getNeutral().getContent(),
                theme.getColors(composer, 6).getNeutral().getSurface(), theme.getColors(composer, 6).getNeutral().getDisabled(),
                ColorKt.Color(0),
                ColorKt.Color(0));
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceableGroup();
        return colors;
    }
}
