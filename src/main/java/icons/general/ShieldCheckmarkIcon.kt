/*
 * Draws a shield outline with a checkmark inside it as a 16 by 16 Compose ImageVector, all in one
 * tint. getVector hands the theme tint from localIconColors to getCustomizableVector, which also
 * accepts a caller's color. The group holds two paths drawn in order: the checkmark first, then
 * the shield.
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

class ShieldCheckmarkIcon : IconProvider2 {

    @Composable
    override fun getVector(): ImageVector = getCustomizableVector()

    /**
     * When no tint is passed, the color is taken from localIconColors at the place where the call
     * is composed.
     */
    @Composable
    fun getCustomizableVector(tint: Color = localIconColors().current.iconTint()): ImageVector {
        return ImageVector.Builder(
            name = "ShieldCheckmark",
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
                    // Checkmark: a single closed band runs from the short left arm at 3.99,8.08
                    // down to the joint near 7.44,11.3 and up to the long right arm at 12.85,6.12.
                    // The curve rounds the joint.
                    moveTo(7.7887f, 11.1437f)
                    lineTo(12.8512f, 6.1245f)
                    lineTo(12.1471f, 5.4144f)
                    lineTo(7.4367f, 10.0846f)
                    lineTo(4.695f, 7.3663f)
                    lineTo(3.9909f, 8.0764f)
                    lineTo(7.0847f, 11.1437f)
                    curveTo(7.2796f, 11.337f, 7.5938f, 11.337f, 7.7887f, 11.1437f)
                    close()
                }
                // EvenOdd matters here because the path has an outer contour and an inner one
                // inside it. Points within the inner contour are enclosed twice and stay unfilled,
                // which leaves only the rim of the shield.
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
                    // Outer contour: the top peaks near 8,0.3, and the sides curve down to a
                    // rounded tip at about y 15.7.
                    moveTo(8.5986f, 0.4568f)
                    curveTo(8.2148f, 0.2982f, 7.7837f, 0.2982f, 7.3998f, 0.4568f)
                    lineTo(1.7198f, 2.8033f)
                    curveTo(1.135f, 3.0448f, 0.7402f, 3.6218f, 0.7605f, 4.2712f)
                    curveTo(0.8585f, 7.3961f, 1.5893f, 9.8088f, 2.8006f, 11.6611f)
                    curveTo(4.0131f, 13.5153f, 5.6839f, 14.7723f, 7.6014f, 15.6226f)
                    curveTo(7.8546f, 15.7348f, 8.1439f, 15.7348f, 8.397f, 15.6226f)
                    curveTo(10.3145f, 14.7723f, 11.9853f, 13.5153f, 13.1978f, 11.6611f)
                    curveTo(14.4091f, 9.8088f, 15.1399f, 7.3961f, 15.2379f, 4.2712f)
                    curveTo(15.2582f, 3.6218f, 14.8634f, 3.0448f, 14.2786f, 2.8033f)
                    lineTo(8.5986f, 0.4568f)
                    close()
                    // The inner contour is inset just under one unit from the outer one: its top
                    // at 1.3811 lies 0.9243 below the outer top at 0.4568, and its bottom at
                    // 14.7051 lies 0.9175 above the outer bottom at 15.6226. The checkmark lies
                    // within this hole, so it shows against the empty interior.
                    moveTo(7.7816f, 1.3811f)
                    curveTo(7.9209f, 1.3235f, 8.0775f, 1.3235f, 8.2168f, 1.3811f)
                    lineTo(13.8968f, 3.7275f)
                    curveTo(14.1127f, 3.8167f, 14.2452f, 4.0234f, 14.2384f, 4.2398f)
                    curveTo(14.1448f, 7.2244f, 13.4502f, 9.4479f, 12.3608f, 11.1138f)
                    curveTo(11.2742f, 12.7756f, 9.7715f, 13.9179f, 7.9992f, 14.7051f)
                    curveTo(6.2269f, 13.9179f, 4.7242f, 12.7756f, 3.6376f, 11.1138f)
                    curveTo(2.5482f, 9.4479f, 1.8536f, 7.2244f, 1.76f, 4.2398f)
                    curveTo(1.7532f, 4.0234f, 1.8857f, 3.8167f, 2.1016f, 3.7275f)
                    lineTo(7.7816f, 1.3811f)
                    close()
                }
            }
        }.build()
    }
}
