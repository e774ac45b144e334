/*
 * Draws a share glyph, an upward arrow over an open tray, as a 16 by 16 Compose ImageVector filled
 * with one tint. getVector passes the theme tint from localIconColors to getCustomizableVector,
 * which any caller can also give its own color. Both paths sit in one group and use the same fill,
 * so they read as a single shape.
 */
package icons.general

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.group
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import icons.IconProvider2
import icons.localIconColors

class ShareIcon : IconProvider2 {

    @Composable
    override fun getVector(): ImageVector = getCustomizableVector()

    @Composable
    fun getCustomizableVector(tint: Color = localIconColors().current.iconTint()): ImageVector {
        // The viewport and the default size are both 16, so one path unit maps to one dp at the
        // default size.
        return ImageVector.Builder(
            name = "Share",
            defaultWidth = 16.dp,
            defaultHeight = 16.dp,
            viewportWidth = 16f,
            viewportHeight = 16f
        ).apply {
            group {
                path(
                    fill = SolidColor(tint),
                    fillAlpha = 1f,
                    stroke = null,
                    strokeAlpha = 1f,
                    strokeLineWidth = 0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4f,
                    pathFillType = PathFillType.NonZero
                ) {
                    // Arrow: the shaft runs from x 7.5 to x 8.5, so it is one unit wide, and it
                    // ends at the bottom at y 11.4089. The two diagonals form the head, and the
                    // curve rounds its top.
                    moveTo(2.899f, 6.3079f)
                    lineTo(7.5f, 1.7069f)
                    lineTo(7.5f, 11.4089f)
                    horizontalLineTo(8.5f)
                    verticalLineTo(1.7069f)
                    lineTo(13.101f, 6.3079f)
                    lineTo(13.8081f, 5.6008f)
                    lineTo(8.8357f, 0.6284f)
                    curveTo(8.3741f, 0.1668f, 7.6259f, 0.1668f, 7.1643f, 0.6284f)
                    lineTo(2.1919f, 5.6008f)
                    lineTo(2.899f, 6.3079f)
                    close()
                }
                path(
                    fill = SolidColor(tint),
                    fillAlpha = 1f,
                    stroke = null,
                    strokeAlpha = 1f,
                    strokeLineWidth = 0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4f,
                    pathFillType = PathFillType.NonZero
                ) {
                    // Tray: the outer edge spans x 0 to x 16 and reaches down to y 16, and the
                    // inner edge sits at x 1, x 15 and y 15, giving walls one unit thick. The top
                    // at y 8.6816 stays open, and the bottom of the arrow shaft at y 11.4089 falls
                    // inside the tray.
                    moveTo(0f, 8.6816f)
                    verticalLineTo(13.6816f)
                    curveTo(0f, 14.9619f, 1.0379f, 15.9997f, 2.3182f, 15.9997f)
                    horizontalLineTo(13.6818f)
                    curveTo(14.9621f, 15.9997f, 16f, 14.9619f, 16f, 13.6816f)
                    verticalLineTo(8.6816f)
                    horizontalLineTo(15f)
                    verticalLineTo(13.6816f)
                    curveTo(15f, 14.4096f, 14.4098f, 14.9997f, 13.6818f, 14.9997f)
                    horizontalLineTo(2.3182f)
                    curveTo(1.5902f, 14.9997f, 1f, 14.4096f, 1f, 13.6816f)
                    verticalLineTo(8.6816f)
                    horizontalLineTo(0f)
                    close()
                }
            }
        }.build()
    }
}
