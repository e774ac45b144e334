/*
 * Builds a 16 by 16 dp vector image of a price-tag outline with a round hole near its top-right
 * corner, all in one tint colour. getVector only forwards to getCustomizableVector with its
 * default tint, so callers that need another colour call getCustomizableVector directly. Every
 * call runs the Builder again and returns a new ImageVector, so nothing is cached here.
 */
package ui.icons.payment

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.EmptyPath
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.group
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import icons.ColorsLocal
import icons.IconProvider2

/**
 * Holds no state: the tint is passed on each call rather than stored, so one instance can draw the
 * icon in any colour.
 */
class TagIcon : IconProvider2 {

    /**
     * Same result as getCustomizableVector with no argument, so the default tint applies.
     */
    @Composable
    override fun getVector(): ImageVector = getCustomizableVector()

    /**
     * tint fills both paths, and when it is omitted it is read from ColorsLocal at the call site.
     * The 16 by 16 viewport matches the 16 dp size, so one path unit is one dp at default size.
     */
    @Composable
    fun getCustomizableVector(tint: Color = ColorsLocal.localIconColors().current.iconTint()): ImageVector = Builder(
        name = "Tag",
        defaultWidth = 16.dp,
        defaultHeight = 16.dp,
        viewportWidth = 16f,
        viewportHeight = 16f
    ).apply {
        // No clip, rotation, scale or translation is applied, so path coordinates land directly in
        // the viewport.
        group(
            clipPathData = EmptyPath,
            name = "",
            rotate = 0f,
            pivotX = 0f,
            pivotY = 0f,
            scaleX = 1f,
            scaleY = 1f,
            translationX = 0f,
            translationY = 0f,
        ) {
            // Ring centred on (11.1784, 4.8227), with an outer radius of 1.9831 and an inner
            // radius of 0.9831. EvenOdd leaves the inner circle empty, so the ring is about 1 unit
            // wide.
            path(
                fill = SolidColor(tint),
                stroke = null,
                strokeLineWidth = 0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f,
                pathFillType = PathFillType.EvenOdd,
            ) {
                moveTo(11.1784f, 2.8397f)
                // Each quarter circle is one cubic curve whose control points sit about 0.552 of
                // the radius from its ends: 11.1784 − 10.0832 = 1.0952, and 1.0952 / 1.9831 ≈
                // 0.552.
                curveTo(10.0832f, 2.8397f, 9.1953f, 3.7275f, 9.1953f, 4.8227f)
                curveTo(9.1953f, 5.9179f, 10.0832f, 6.8058f, 11.1784f, 6.8058f)
                curveTo(12.2736f, 6.8058f, 13.1614f, 5.9179f, 13.1614f, 4.8227f)
                curveTo(13.1614f, 3.7275f, 12.2736f, 2.8397f, 11.1784f, 2.8397f)
                close()
                moveTo(10.1953f, 4.8227f)
                curveTo(10.1953f, 4.2798f, 10.6355f, 3.8397f, 11.1784f, 3.8397f)
                curveTo(11.7213f, 3.8397f, 12.1614f, 4.2798f, 12.1614f, 4.8227f)
                curveTo(12.1614f, 5.3657f, 11.7213f, 5.8058f, 11.1784f, 5.8058f)
                curveTo(10.6355f, 5.8058f, 10.1953f, 5.3657f, 10.1953f, 4.8227f)
                close()
            }
            // Tag body made of an outer outline and a second outline 1 unit inside it. EvenOdd
            // hollows out the area between them, leaving a border 1 unit wide.
            path(
                fill = SolidColor(tint),
                stroke = null,
                strokeLineWidth = 0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f,
                pathFillType = PathFillType.EvenOdd,
            ) {
                moveTo(15.5343f, 2.1532f)
                // The top-right corner is rounded with radius 1.6865 (15.5343 − 13.8478), and the
                // pointed left end is rounded by the curve that reaches x 0.1394.
                curveTo(15.5343f, 1.2218f, 14.7792f, 0.4668f, 13.8478f, 0.4668f)
                lineTo(9.5935f, 0.4668f)
                curveTo(9.1462f, 0.4668f, 8.7173f, 0.6445f, 8.4010f, 0.9607f)
                lineTo(0.5663f, 8.7955f)
                curveTo(0.1394f, 9.2224f, 0.1394f, 9.9146f, 0.5663f, 10.3415f)
                lineTo(5.6596f, 15.4348f)
                curveTo(6.0865f, 15.8617f, 6.7787f, 15.8617f, 7.2056f, 15.4348f)
                lineTo(15.0403f, 7.6001f)
                curveTo(15.3566f, 7.2838f, 15.5343f, 6.8548f, 15.5343f, 6.4076f)
                lineTo(15.5343f, 2.1532f)
                close()
                // Inner outline, the same shape inset by 1: the corner point moves from y 0.4668
                // to y 1.4668, so the corner radius here shrinks to 0.6865 (14.5343 − 13.8478).
                moveTo(13.8478f, 1.4668f)
                curveTo(14.2269f, 1.4668f, 14.5343f, 1.7741f, 14.5343f, 2.1532f)
                lineTo(14.5343f, 6.4076f)
                curveTo(14.5343f, 6.5896f, 14.4619f, 6.7642f, 14.3332f, 6.8930f)
                lineTo(6.4985f, 14.7277f)
                curveTo(6.4621f, 14.7641f, 6.4031f, 14.7641f, 6.3667f, 14.7277f)
                lineTo(1.2734f, 9.6344f)
                curveTo(1.2370f, 9.5980f, 1.2370f, 9.5390f, 1.2734f, 9.5026f)
                lineTo(9.1081f, 1.6679f)
                curveTo(9.2368f, 1.5391f, 9.4115f, 1.4668f, 9.5935f, 1.4668f)
                lineTo(13.8478f, 1.4668f)
                close()
            }
        }
    }.build()
}
