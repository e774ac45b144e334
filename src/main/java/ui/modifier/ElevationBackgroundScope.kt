package ui.modifier

import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import shared.compose.setElevationAndTonalBackground

interface ElevationBackgroundScope<T : ModifierWrapper> : ChainedModifier {
    /**
     * Shadow plus the tonal surface color that goes with [elevation].
     */
    fun T.setElevationAndTonalBackground(elevation: Dp, shape: Shape = RectangleShape): T =
        updateComposeModifier { setElevationAndTonalBackground(elevation, shape) }
}
