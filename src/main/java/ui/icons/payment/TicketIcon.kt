/*
 * Builds a 16 by 16 dp vector image of a ticket lying along the diagonal, in one tint colour. The
 * ticket has half-round notches on two opposite sides and a dashed line across it. It uses two
 * paths: a small rectangle that forms the middle dash, and an even-odd shape whose inner outline
 * hollows the body while leaving the two end dashes joined to the rim. getVector forwards to
 * getCustomizableVector with the default tint, and each call builds a new ImageVector.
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
 * Holds no state, so one instance serves every tint.
 */
class TicketIcon : IconProvider2 {

    @Composable
    override fun getVector(): ImageVector = getCustomizableVector()

    @Composable
    fun getCustomizableVector(tint: Color = ColorsLocal.localIconColors().current.iconTint()): ImageVector = Builder(
        name = "Ticket",
        defaultWidth = 16.dp,
        defaultHeight = 16.dp,
        viewportWidth = 16f,
        viewportHeight = 16f
    ).apply {
        // Identity transforms and no clip, so coordinates go straight into the viewport.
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
            // A single closed rectangle with no inner subpath, so NonZero fills it solid.
            path(
                fill = SolidColor(tint),
                stroke = null,
                strokeLineWidth = 0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f,
                pathFillType = PathFillType.NonZero,
            ) {
                // Rectangle turned 45 degrees. Its sides are about 1.47 long (from 6.8687,10.1684
                // to 5.8317,9.1313) and 1.0 long (on to 6.5388,8.4242), making the middle dash of
                // the row.
                moveTo(6.8687f, 10.1684f)
                lineTo(5.8317f, 9.1313f)
                lineTo(6.5388f, 8.4242f)
                lineTo(7.5758f, 9.4613f)
                lineTo(6.8687f, 10.1684f)
                close()
            }
            // EvenOdd makes the second subpath cut a hole in the first.
            path(
                fill = SolidColor(tint),
                stroke = null,
                strokeLineWidth = 0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f,
                pathFillType = PathFillType.EvenOdd,
            ) {
                // Outer outline: diagonal sides with small rounded corners. Each tiny lineTo, such
                // as the one from 2.4805,11.2935 to 2.4872,11.2868, joins a corner curve to a
                // notch arc.
                moveTo(10.1684f, 0.6464f)
                curveTo(9.9731f, 0.4512f, 9.6565f, 0.4512f, 9.4613f, 0.6464f)
                lineTo(0.6464f, 9.4613f)
                curveTo(0.4512f, 9.6565f, 0.4512f, 9.9731f, 0.6464f, 10.1684f)
                lineTo(1.7725f, 11.2944f)
                curveTo(1.8664f, 11.3884f, 1.9939f, 11.4411f, 2.1267f, 11.4409f)
                curveTo(2.2595f, 11.4407f, 2.3868f, 11.3877f, 2.4805f, 11.2935f)
                lineTo(2.4872f, 11.2868f)
                // Notch: these two curves bulge inward around about (3.6, 12.4), taking a
                // half-round bite from the edge. The notch on the opposite side mirrors it around
                // about (12.4, 3.6).
                curveTo(3.1019f, 10.6724f, 4.0987f, 10.6722f, 4.7133f, 11.2868f)
                curveTo(5.3280f, 11.9015f, 5.3280f, 12.8982f, 4.7133f, 13.5129f)
                lineTo(4.7066f, 13.5196f)
                curveTo(4.6124f, 13.6132f, 4.5594f, 13.7405f, 4.5592f, 13.8734f)
                curveTo(4.5590f, 14.0062f, 4.6117f, 14.1337f, 4.7056f, 14.2276f)
                lineTo(5.8316f, 15.3536f)
                curveTo(6.0269f, 15.5488f, 6.3435f, 15.5488f, 6.5388f, 15.3536f)
                lineTo(15.3536f, 6.5388f)
                curveTo(15.5488f, 6.3435f, 15.5488f, 6.0269f, 15.3536f, 5.8316f)
                lineTo(14.2276f, 4.7056f)
                curveTo(14.1335f, 4.6116f, 14.0058f, 4.5589f, 13.8728f, 4.5592f)
                curveTo(13.7397f, 4.5595f, 13.6123f, 4.6129f, 13.5187f, 4.7074f)
                lineTo(13.5129f, 4.7133f)
                curveTo(12.8981f, 5.3280f, 11.9015f, 5.3280f, 11.2868f, 4.7133f)
                curveTo(10.6721f, 4.0986f, 10.6721f, 3.1019f, 11.2868f, 2.4872f)
                lineTo(11.2926f, 2.4814f)
                curveTo(11.3872f, 2.3878f, 11.4405f, 2.2604f, 11.4409f, 2.1273f)
                curveTo(11.4412f, 1.9943f, 11.3885f, 1.8666f, 11.2944f, 1.7725f)
                lineTo(10.1684f, 0.6464f)
                close()
                // Inner outline. Its straight sides run 1 unit inside the outer ones: the lines x
                // + y = 10.1077 and x + y = 11.5219 are 1.4142 / √2 = 1 apart. Under even-odd
                // fill, only a rim 1 unit wide stays filled.
                moveTo(5.4204f, 10.5797f)
                // Follows the notch 1 unit further in, so the rim bends around each bite. The
                // matching curves further on do the same at the other notch.
                curveTo(4.5334f, 9.6927f, 3.1602f, 9.5884f, 2.1589f, 10.2666f)
                lineTo(1.7071f, 9.8148f)
                // Detour into the hole: the outline runs 1.33 along the diagonal, crosses 1 unit
                // and comes back. This leaves a filled 1 by 1.33 strip joined to the rim, which
                // forms the first dash.
                lineTo(4.1111f, 7.4108f)
                lineTo(5.0539f, 8.3536f)
                lineTo(5.7610f, 7.6465f)
                lineTo(4.8182f, 6.7037f)
                lineTo(9.8148f, 1.7071f)
                lineTo(10.2666f, 2.1588f)
                curveTo(9.5884f, 3.1602f, 9.6927f, 4.5334f, 10.5797f, 5.4204f)
                curveTo(11.4666f, 6.3074f, 12.8398f, 6.4117f, 13.8412f, 5.7335f)
                lineTo(14.2929f, 6.1852f)
                // Same detour from the opposite rim, giving the last dash. The first path's
                // rectangle sits between the two dashes on the same diagonal.
                lineTo(9.2963f, 11.1818f)
                lineTo(8.3536f, 10.2391f)
                lineTo(7.6465f, 10.9462f)
                lineTo(8.5892f, 11.8889f)
                lineTo(6.1852f, 14.2929f)
                lineTo(5.7335f, 13.8412f)
                curveTo(6.4117f, 12.8398f, 6.3074f, 11.4666f, 5.4204f, 10.5797f)
                close()
            }
        }
    }.build()
}
