package ui.modifier

import androidx.compose.foundation.border
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

interface BorderScope<T : ModifierWrapper> : ChainedModifier {
    /**
     * Draws a [width] wide border of [color] along [shape], inside the bounds.
     */
    fun T.border(width: Dp, color: Color, shape: Shape = RectangleShape): T =
        updateComposeModifier { border(width, color, shape) }
}
