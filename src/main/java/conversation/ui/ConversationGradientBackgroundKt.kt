/*
 * Draws background images as 414 by 796 vectors: a rounded rectangle filled with radial gradients
 * whose centers lie below the bottom edge. The simple variant has one opaque gradient layer. The
 * layered variant paints a second gradient at 20% alpha over its own base.
 * rememberGradientBackground picks the layered image in light theme and the simple one in dark,
 * and keeps it until the theme flips.
 */
package conversation.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import ui.theme.AppTheme as HtgTheme

/**
 * Both public builders create a fresh ImageVector on every call. Reuse across recompositions comes
 * only through rememberGradientBackground.
 */
fun simpleGradientBackground(): ImageVector = buildSimpleGradientBackground()

fun layeredGradientBackground(): ImageVector = buildLayeredGradientBackground()

private fun buildSimpleGradientBackground(): ImageVector =
    ImageVector.Builder(
        defaultWidth = 414.dp,
        defaultHeight = 796.dp,
        viewportWidth = 414.0f,
        viewportHeight = 796.0f,
    ).apply {
        // The center (93.5, 866) sits 70 units below the 796-high viewport. The last stop lies at
        // 0.935577 × 601.332 ≈ 562.6 from the center, which reaches up to about y 303.4. The
        // default Clamp tiling fills everything farther out with the last color.
        path(
            fill = Brush.radialGradient(
                0.0f to Color(4283451257),
                0.935577f to Color(921102),
                center = Offset(93.5f, 866.0f),
                radius = 601.332f,
            ),
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero,
        ) {
            // Traces a rectangle with 10-unit rounded corners, going clockwise. Each straight edge
            // stops 10 short of a corner, and arcTo, with the sweep flag true and no large arc,
            // turns the quarter circle onto the next edge.
            moveTo(10.0f, 0.0f)
            lineTo(404.0f, 0.0f)
            arcTo(10.0f, 10.0f, 0.0f, false, true, 414.0f, 10.0f)
            lineTo(414.0f, 786.0f)
            arcTo(10.0f, 10.0f, 0.0f, false, true, 404.0f, 796.0f)
            lineTo(10.0f, 796.0f)
            arcTo(10.0f, 10.0f, 0.0f, false, true, 0.0f, 786.0f)
            lineTo(0.0f, 10.0f)
            arcTo(10.0f, 10.0f, 0.0f, false, true, 10.0f, 0.0f)
            close()
        }
    }.build()

private fun buildLayeredGradientBackground(): ImageVector =
    ImageVector.Builder(
        defaultWidth = 414.dp,
        defaultHeight = 796.dp,
        viewportWidth = 414.0f,
        viewportHeight = 796.0f,
    ).apply {
        // Uses the same outline as the simple variant, but its gradient is centered at (49, 940),
        // which is 144 below the bottom edge.
        path(
            fill = Brush.radialGradient(
                0.0f to Color(4290621951),
                0.935577f to Color(16053492),
                center = Offset(49.0f, 940.0f),
                radius = 605.325f,
            ),
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero,
        ) {
            moveTo(10.0f, 0.0f)
            lineTo(404.0f, 0.0f)
            arcTo(10.0f, 10.0f, 0.0f, false, true, 414.0f, 10.0f)
            lineTo(414.0f, 786.0f)
            arcTo(10.0f, 10.0f, 0.0f, false, true, 404.0f, 796.0f)
            lineTo(10.0f, 796.0f)
            arcTo(10.0f, 10.0f, 0.0f, false, true, 0.0f, 786.0f)
            lineTo(0.0f, 10.0f)
            arcTo(10.0f, 10.0f, 0.0f, false, true, 10.0f, 0.0f)
            close()
        }
        // Semi-transparent second layer on top of the base gradient
        path(
            fill = Brush.radialGradient(
                0.0f to Color(4294959224),
                1.0f to Color(15592959),
                center = Offset(318.406f, 975.545f),
                radius = 577.703f,
            ),
            fillAlpha = 0.2f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero,
        ) {
            // This path is drawn after the base path, so it composites on top of it. Its fillAlpha
            // of 0.2 leaves the base visible, and the identical outline keeps both layers' corners
            // aligned.
            moveTo(10.0f, 0.0f)
            lineTo(404.0f, 0.0f)
            arcTo(10.0f, 10.0f, 0.0f, false, true, 414.0f, 10.0f)
            lineTo(414.0f, 786.0f)
            arcTo(10.0f, 10.0f, 0.0f, false, true, 404.0f, 796.0f)
            lineTo(10.0f, 796.0f)
            arcTo(10.0f, 10.0f, 0.0f, false, true, 0.0f, 786.0f)
            lineTo(0.0f, 10.0f)
            arcTo(10.0f, 10.0f, 0.0f, false, true, 10.0f, 0.0f)
            close()
        }
    }.build()

@Composable
fun rememberGradientBackground(): ImageVector {
    val isLight = !HtgTheme.colors.isDark()
    // Rebuilt whenever the color scheme switches
    val state = remember(isLight) {
        // Light theme gets the two-layer image and dark theme gets the single-layer one. The state
        // is only set here, so it always holds the image built for the current key.
        mutableStateOf(if (isLight) layeredGradientBackground() else simpleGradientBackground())
    }
    return state.value
}
