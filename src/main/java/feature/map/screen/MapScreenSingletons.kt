/*
 * Holds shared composable lambdas for the map screen's overlays: two run as animated-visibility
 * content and one fills a box. lambda2 places lambda1 inside its box, and lambda2 and lambda3 use
 * the same horizontal and bottom map padding.
 */
package feature.map.screen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import ui.theme.component.HtgPillButton
import layout.BoxModifier
import app.ui.modifier.BoxScopeWrapper
import layout.HtgBox
import layout.OverlayModifier

/**
 * lambda2 reads lambda1 only when it runs, so lambda1 being declared after it does not leave the
 * box content unset.
 */
object MapScreenSingletons {
    /** Centers [lambda1] in a full-width box above the bottom edge. */
    val lambda2: @Composable (AnimatedVisibilityScope.() -> Unit) = {
        HtgBox(
            BoxModifier.run {
                // Padding comes after fillMaxWidth, so the box spans the width while its centred
                // content is inset from the edges and bottom.
                fillMaxWidth()
                    .padding(horizontal = mapHorizontalPadding())
                    .padding(bottom = mapBottomPadding())
            },
            Alignment.Center,
            content = lambda1
        )
    }

    /** Placeholder pill button without an action. */
    val lambda1: @Composable (BoxScopeWrapper.() -> Unit) = {
        HtgPillButton(onClick = {}, text = "", hasTracking = true)
    }

    /** Alternative warning whose elevation follows the visibility transition; consumes clicks. */
    val lambda3: @Composable (AnimatedVisibilityScope.() -> Unit) = {
        val elevation by transition.animateElevation()
        AlternativeWarning(
            OverlayModifier.run {
                // Padding comes before shadow, so the shadow follows the warning's inset shape
                // rather than the padded area.
                padding(horizontal = mapHorizontalPadding())
                    .padding(bottom = mapBottomPadding())
                    .shadow(elevation, alternativeWarningShape())
                    .clickable(false, onClick = {})
            }
        )
    }
}
