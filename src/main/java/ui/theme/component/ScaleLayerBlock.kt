/*
 * Scales a graphics layer uniformly and shifts it right by half of the width it gains.
 */
package ui.theme.component

import androidx.compose.ui.graphics.GraphicsLayerScope

class ScaleLayerBlock(
    private val scale: Float
) {
    operator fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.apply {
            this.scaleX = scale
            this.scaleY = scale

            val currentScale = scale
            val width = size.width * currentScale
            // A width of 100 at scale 1.2 gives translationX 10.
            translationX = width / 2f - size.width / 2f
        }
    }
}
