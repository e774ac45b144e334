package ui.modifier

import androidx.compose.foundation.background
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

interface BackgroundScope<T : ModifierWrapper> : ChainedModifier {
    /**
     * Fills the area behind the content with [color], cut to [shape].
     */
    fun T.background(color: Color, shape: Shape = RectangleShape): T =
        updateComposeModifier { background(color, shape) }
}
