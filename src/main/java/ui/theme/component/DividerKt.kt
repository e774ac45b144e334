/*
 * Draws a themed divider line. The orientation picks which axis fills its parent and which is
 * fixed to the thickness. That sizing is chained after the caller's modifier, painted with the
 * color and handed to BottomOverlay.
 */
package ui.theme.component

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import app.ui.modifier.HtgBox as BottomOverlay
import app.ui.modifier.BottomOverlayModifier
import ui.modifier.extractModifier
import ui.modifier.withModifier
import ui.theme.AppTheme

@Composable
fun Divider(
    modifier: DividerModifier = DividerModifier,
    color: Color = AppTheme.colors.divider.color, thickness: Dp = AppTheme.spacing.divider,
    orientation: Orientation = Orientation.Horizontal

) {
    // Horizontal fills the width and sets the height to the thickness, and vertical swaps the two,
    // so a 1.dp thickness gives a line either 1.dp tall or 1.dp wide.
    val m = when (orientation) {
        Orientation.Horizontal -> Modifier.fillMaxWidth().height(thickness)
        Orientation.Vertical -> Modifier.fillMaxHeight().width(thickness)
    }

    // The caller's modifier comes first so its settings apply before the divider sizing, and
    // background is added last so it paints the sized line.
    BottomOverlay(modifier = BottomOverlayModifier.withModifier(extractModifier(modifier).then(m).background(color)))

}
