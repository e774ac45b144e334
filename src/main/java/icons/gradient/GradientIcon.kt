/*
 * Builds a 160×160 vector icon by stacking four full-square layers: a solid base fill, then two
 * radial gradients and one linear gradient that each fade to transparent. getVector passes every
 * default to getCustomizableVector, whose parameters read five colors from ColorsLocal, so a
 * caller can override any one of them. Paths are painted in order, so each later layer tints the
 * ones beneath it, and every call builds a new ImageVector.
 */
package icons.gradient

import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import icons.ColorsLocal
import icons.IconProvider2

public class GradientIcon : IconProvider2 {
    @Composable
    override fun getVector(): ImageVector = getCustomizableVector()

    @Composable
    fun getCustomizableVector(
        base: Color = ColorsLocal.localColors().current.gradientBase(),
        glow: Color = ColorsLocal.localColors().current.gradientGlow(),
        shade: Color = ColorsLocal.localColors().current.gradientShade(),
        highlight: Color = ColorsLocal.localColors().current.gradientHighlight(),
        edge: Color = ColorsLocal.localColors().current.gradientEdge(),
    ): ImageVector {
        // The viewport matches the default size, so one path unit maps to one dp.
        return ImageVector.Builder(name = "Gradient", defaultWidth = 160.0.dp, defaultHeight = 160.0.dp, viewportWidth =
            160.0f, viewportHeight = 160.0f).apply {
            path(fill = SolidColor(base), stroke = null, fillAlpha = 1f, strokeAlpha = 1f, strokeLineWidth =
                0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Miter, strokeLineMiter = 4f,
                pathFillType = PathFillType.NonZero) {
                // Every layer traces this same closed square from the origin with relative lines,
                // so it covers the whole viewport.
                moveTo(0f, 0f)
                horizontalLineToRelative(160f)
                verticalLineToRelative(160f)
                horizontalLineToRelative(-160f)
                close()
            }
            // The center lies below the square (y 281 against a bottom edge at 160), so the glow
            // rises from beneath. The bottom edge is about 121 units away, roughly two thirds of
            // the 183.6 radius. The top edge is 281 away, past the radius, so it gets the fully
            // transparent end stop.
            path(fill = Brush.radialGradient(colorStops = *arrayOf(0f to glow, 1f to glow.copy(alpha =
                0f)), center = Offset(116.100f, 281.126f), radius = 183.605f), stroke = null, fillAlpha = 0.700f,
                strokeAlpha = 1f, strokeLineWidth = 0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin =
                StrokeJoin.Miter, strokeLineMiter = 4f, pathFillType = PathFillType.NonZero) {
                moveTo(0f, 0f)
                horizontalLineToRelative(160f)
                verticalLineToRelative(160f)
                horizontalLineToRelative(-160f)
                close()
            }
            // Centered off the lower right corner, so the shade deepens toward that corner and is
            // painted at half opacity over the glow.
            path(fill = Brush.radialGradient(colorStops = *arrayOf(0f to shade, 1f to shade.copy(alpha =
                0f)), center = Offset(163.431f, 245.645f), radius = 214.663f), stroke = null, fillAlpha = 0.500f,
                strokeAlpha = 1f, strokeLineWidth = 0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin =
                StrokeJoin.Miter, strokeLineMiter = 4f, pathFillType = PathFillType.NonZero) {
                moveTo(0f, 0f)
                horizontalLineToRelative(160f)
                verticalLineToRelative(160f)
                horizontalLineToRelative(-160f)
                close()
            }
            // Runs from near the bottom to near the top, so the highlight is strongest at the
            // bottom and holds about 30 percent alpha midway. The whole layer is drawn at only 10
            // percent opacity.
            path(fill = Brush.linearGradient(colorStops = *arrayOf(0f to highlight, 0.508832f to
                highlight.copy(alpha=0.29803923f), 1f to edge.copy(alpha = 0f), 1f to highlight.copy(alpha = 0f)),
                start = Offset(90.7217f, 160f), end = Offset(78.7208f, 0.849240f)), stroke = null, fillAlpha =
                0.100f, strokeAlpha = 1f, strokeLineWidth = 0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin =
                StrokeJoin.Miter, strokeLineMiter = 4f, pathFillType = PathFillType.NonZero) {
                moveTo(0f, 0f)
                horizontalLineToRelative(160f)
                verticalLineToRelative(160f)
                horizontalLineToRelative(-160f)
                close()
            }
        }.build()
    }
}
