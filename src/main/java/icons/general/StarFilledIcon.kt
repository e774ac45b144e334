/*
 * Draws a filled five-pointed star as a 16 by 16 Compose ImageVector in one tint. getVector uses
 * the theme tint from localIconColors through getCustomizableVector, which also takes an explicit
 * color for callers that need one.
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

class StarFilledIcon : IconProvider2 {

    @Composable
    override fun getVector(): ImageVector = getCustomizableVector()

    @Composable
    fun getCustomizableVector(tint: Color = localIconColors().current.iconTint()): ImageVector {
        return ImageVector.Builder(
            name = "StarFilled",
            defaultWidth = 16.dp,
            defaultHeight = 16.dp,
            viewportWidth = 16f,
            viewportHeight = 16f
        ).apply {
            // The group adds no transform, so the path coordinates are used as written.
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
                    // The outline walks from the top point at 8,0.5 toward the left. Each of the
                    // five tips is rounded with two curves, and straight lines join the tips
                    // through inner corners such as 5.4639,5.0092.
                    moveTo(8.4485f, 0.7787f)
                    curveTo(8.3643f, 0.608f, 8.1904f, 0.5f, 8.0001f, 0.5f)
                    curveTo(7.8098f, 0.5f, 7.636f, 0.608f, 7.5518f, 0.7787f)
                    // The shape is mirrored about x = 8: this inner corner at x 5.4639 pairs with
                    // x 10.5364 at the same y 5.0092, and 5.4639 + 10.5364 is about 16.
                    lineTo(5.4639f, 5.0092f)
                    lineTo(0.7953f, 5.6876f)
                    curveTo(0.607f, 5.7149f, 0.4505f, 5.8469f, 0.3917f, 6.0279f)
                    curveTo(0.3329f, 6.2089f, 0.3819f, 6.4076f, 0.5182f, 6.5404f)
                    lineTo(3.8964f, 9.8334f)
                    lineTo(3.0989f, 14.4831f)
                    curveTo(3.0668f, 14.6707f, 3.1439f, 14.8603f, 3.2978f, 14.9721f)
                    curveTo(3.4518f, 15.084f, 3.656f, 15.0988f, 3.8244f, 15.0102f)
                    // The bottom inner corner sits on the centre line at 8.0001,12.8149, between
                    // the two lower tips near y 15.
                    lineTo(8.0001f, 12.8149f)
                    lineTo(12.1758f, 15.0102f)
                    curveTo(12.3443f, 15.0988f, 12.5484f, 15.084f, 12.7024f, 14.9721f)
                    curveTo(12.8564f, 14.8603f, 12.9335f, 14.6707f, 12.9013f, 14.4831f)
                    lineTo(12.1038f, 9.8334f)
                    lineTo(15.4821f, 6.5404f)
                    curveTo(15.6183f, 6.4076f, 15.6674f, 6.2089f, 15.6086f, 6.0279f)
                    curveTo(15.5498f, 5.8469f, 15.3933f, 5.7149f, 15.2049f, 5.6876f)
                    lineTo(10.5364f, 5.0092f)
                    lineTo(8.4485f, 0.7787f)
                    close()
                }
            }
        }.build()
    }
}
