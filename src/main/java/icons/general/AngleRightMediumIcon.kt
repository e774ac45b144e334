/*
 * Builds the rightward chevron as a Compose ImageVector, filled with the caller's tint or else
 * with the icon tint from the icon colors composition local. getVector serves IconProvider2
 * callers through the same builder, and each call builds a new vector.
 */
package icons.general

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import icons.IconProvider2
import icons.localIconColors

/**
 * Rightward chevron on a 16x16 viewport, drawn as a single path with no group.
 */
class AngleRightMediumIcon : IconProvider2 {

    @Composable
    override fun getVector(): ImageVector = getCustomizableVector()

    /**
     * The default tint is read where the icon is composed, so it follows the IconColors provided
     * there.
     */
    @Composable
    fun getCustomizableVector(tint: Color = localIconColors().current.iconTint()): ImageVector {
        return ImageVector.Builder(
            name = "AngleRightMedium",
            defaultWidth = 16.dp,
            defaultHeight = 16.dp,
            viewportWidth = 16f,
            viewportHeight = 16f
        ).apply {
            // Stroke is null, so the stroke settings draw nothing. The outline is one contour that
            // does not cross itself, so the even-odd fill fills it whole.
            path(
                fill = SolidColor(tint),
                fillAlpha = 1f,
                stroke = null,
                strokeAlpha = 1f,
                strokeLineWidth = 0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f,
                pathFillType = PathFillType.EvenOdd
            ) {
                // The down chevron's path with x and y swapped; the point is at x ≈ 11.16.
                moveTo(3.6465f, 0.8536f)
                lineTo(10.2626f, 7.4697f)
                curveTo(10.5555f, 7.7626f, 10.5555f, 8.2375f, 10.2626f, 8.5304f)
                lineTo(3.6465f, 15.1465f)
                // The arm ends are cut at 45 degrees: a step of 0.7071 in both x and y spans 1
                // unit, which is the arm's width.
                lineTo(4.3536f, 15.8536f)
                lineTo(10.9697f, 9.2375f)
                curveTo(11.6531f, 8.5541f, 11.6531f, 7.446f, 10.9697f, 6.7626f)
                lineTo(4.3536f, 0.1465f)
                lineTo(3.6465f, 0.8536f)
                close()
            }
        }.build()
    }
}
