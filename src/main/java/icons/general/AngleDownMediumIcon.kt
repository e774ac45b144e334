/*
 * Draws a downward chevron as a 16 by 16 Compose ImageVector filled with one solid tint. getVector
 * passes the theme tint from localIconColors to getCustomizableVector, and callers may also give
 * that function their own color. Since y grows downward, the two arms start high at x 0 and x 16
 * and meet lower, around x 8 and y 11.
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

class AngleDownMediumIcon : IconProvider2 {

    @Composable
    override fun getVector(): ImageVector = getCustomizableVector()

    @Composable
    fun getCustomizableVector(tint: Color = localIconColors().current.iconTint()): ImageVector {
        return ImageVector.Builder(
            name = "AngleDownMedium",
            defaultWidth = 16.dp,
            defaultHeight = 16.dp,
            viewportWidth = 16f,
            viewportHeight = 16f
        ).apply {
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
                moveTo(0.8536f, 3.6465f)
                lineTo(7.4697f, 10.2626f)
                // The curve rounds the inner point of the V between x 7.4697 and x 8.5304, so the
                // arms do not meet at a sharp corner.
                curveTo(7.7626f, 10.5555f, 8.2375f, 10.5555f, 8.5304f, 10.2626f)
                lineTo(15.1465f, 3.6465f)
                // Each arm is a band: the step from 15.1465,3.6465 to 15.8536,4.3536 is 0.7071 on
                // each axis, which makes the band 1 unit wide across the diagonal.
                lineTo(15.8536f, 4.3536f)
                lineTo(9.2375f, 10.9697f)
                curveTo(8.5541f, 11.6531f, 7.446f, 11.6531f, 6.7626f, 10.9697f)
                lineTo(0.1465f, 4.3536f)
                lineTo(0.8536f, 3.6465f)
                close()
            }
        }.build()
    }
}
