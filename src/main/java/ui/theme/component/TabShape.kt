package ui.theme.component

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import app.compose.theme.dpToPxIn

class TabShape(
    private val cornerRadius: Dp = Dp.Unspecified,
    private val notchWidth: Dp = Dp.Unspecified,
    private val notchRadius: Dp = Dp.Unspecified,
    private val notchOffset: Dp = Dp.Unspecified,
) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val cornerR = cornerRadius.dpToPxIn(density)
        val notchW = notchWidth.dpToPxIn(density)
        // Doubled because tabPath takes notchRadius as the side of the square each corner arc sits
        // in, so the corner arcs end up with a radius of notchRadius.
        val notchR = notchRadius.dpToPxIn(density) * 2
        val notchOff = notchOffset.dpToPxIn(density)

        val path = tabPath(
            height = size.height,
            width = size.width,
            cornerRadius = cornerR,
            notchWidth = notchW,
            notchRadius = notchR,
            notchOffset = notchOff
        )
        return Outline.Generic(path)
    }

    /**
     * Builds an outline with rounded corners and a pointed notch at the bottom edge,
     * centred horizontally and shifted by [notchOffset].
     *
     * @param height the height of the overall path
     * @param width the width of the overall path
     * @param cornerRadius the height of the bottom notch
     * @param notchWidth the width of the bottom notch
     * @param notchRadius the size of the rectangles the corner arcs are drawn in
     * @param notchOffset the horizontal shift of the notch from the centre
     */
    fun tabPath(
        height: Float,
        width: Float,
        cornerRadius: Float,
        notchWidth: Float,
        notchRadius: Float,
        notchOffset: Float = 0f,
    ): Path =
        Path().apply {
            // Top left curve
            arcTo(
                rect = Rect(
                    left = 0f,
                    top = 0f,
                    right = notchRadius,
                    bottom = notchRadius
                ),
                startAngleDegrees = -90f,
                sweepAngleDegrees = -90f,
                forceMoveTo = false
            )
            // Bottom left curve
            arcTo(
                rect = Rect(
                    left = 0f,
                    top = height - (cornerRadius + notchRadius),
                    right = notchRadius,
                    bottom = height - cornerRadius
                ),
                startAngleDegrees = -180f,
                sweepAngleDegrees = -90f,
                forceMoveTo = false
            )

            // The bottom edge runs at height − cornerRadius, and only the notch tip reaches the
            // full height. E.g. height 40, width 100, cornerRadius 6, notchWidth 12, offset 0: the
            // notch base spans x 44..56 at y 34, with the tip at (50, 40).
            lineTo(
                width / 2 - notchWidth / 2 + notchOffset,
                height - cornerRadius
            )

            // A positive notchOffset moves the tip toward the right edge.
            lineTo(width / 2 + notchOffset, height)

            lineTo(
                width / 2 + notchWidth / 2 + notchOffset,
                height - cornerRadius
            )

            // Bottom right curve
            arcTo(
                rect = Rect(
                    left = width - notchRadius,
                    top = height - (cornerRadius + notchRadius),
                    right = width,
                    bottom = height - cornerRadius
                ),
                startAngleDegrees = 90f,
                sweepAngleDegrees = -90f,
                forceMoveTo = false
            )
            // Top right curve
            arcTo(
                rect = Rect(
                    left = width - notchRadius,
                    top = 0f,
                    right = width,
                    bottom = notchRadius
                ),
                startAngleDegrees = 0f,
                sweepAngleDegrees = -90f,
                forceMoveTo = false
            )

            // The first arc began at (notchRadius / 2, 0), so this line draws the top edge back to
            // that point. The negative sweeps trace the outline counter-clockwise on screen.
            lineTo(notchRadius / 2, 0f)
        }
}
