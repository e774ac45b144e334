/*
 * Wraps a Compose Shape as a Painter, remembered per shape so that recomposition reuses it.
 */
package graphics

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter

/** A plain icon: [shape] filled (an icon's tint colours it). */
@Composable
fun iconPainter(shape: Shape): Painter = remember(shape) { ShapePainter(shape) }

private class ShapePainter(private val shape: Shape) : Painter() {
    /**
     * An unspecified size lets the icon take whatever size its layout gives.
     */
    override val intrinsicSize: Size = Size.Unspecified

    /**
     * The outline is built for the current draw size and layout direction and filled black, so a
     * tint can recolour it.
     */
    override fun DrawScope.onDraw() = drawOutline(shape.createOutline(size, layoutDirection, this), Color.Black)
}
