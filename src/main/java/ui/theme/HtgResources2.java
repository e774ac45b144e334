/*
 * Composable helpers that fetch a painter or string resource through HtgResources.instance, each
 * inside its own replaceable group with a fixed key and optional tracing. The group must start and
 * end around the delegate call on every path so that the composer stays balanced.
 */
package ui.theme;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.painter.Painter;

public abstract class HtgResources2 {
    public static final Painter painterResource(int resId, Composer composer, int changed) {
        composer.startReplaceableGroup(1667592023);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1667592023, changed, -1, "com.teldevo.ui.theme.<get-painterResource> (HtgResources.kt:172)");
        }
        // The changed flags are masked with 14 and ORed with 48 before forwarding: changed 7
        // becomes 6 | 48 = 54, so bit 0 is dropped.
        Painter painterResource = HtgResources.instance.painterResource(resId, composer, (changed & 14) | 48);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceableGroup();
        return painterResource;
    }

    public static final String stringResource(int resId, Composer composer, int changed) {
        composer.startReplaceableGroup(-489638333);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-489638333, changed, -1, "com.teldevo.ui.theme.<get-stringResource> (HtgResources.kt:184)");
        }
        String stringResource = HtgResources.instance.stringResource(resId, composer, (changed & 14) | 48);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceableGroup();
        return stringResource;
    }
}
