/*
 * Builds a 48 by 48 luggage icon as a Compose ImageVector filled with up to three colours,
 * recreated on every call. getDuotoneVector forwards to getCustomizableVector with primary and
 * secondary swapped, and the tertiary colour falls back to its default. Paths are drawn in order,
 * so later paths paint over earlier ones. The primary-coloured handle and body go down first, then
 * secondary-coloured detail paths sit on top. Even-odd holes in those detail paths let the primary
 * fill show through, and the tertiary accent is drawn last, above everything.
 */
package tordarix.duotone

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import icons.ColorsLocal
import icons.IconProvider

/**
 * Holds no state, so every call builds a fresh vector from the colours passed in.
 */
class DuotoneLuggage: IconProvider {

    /**
     * The caller's primaryColor fills the outline, stripe, frame and side bar, while
     * secondaryColor fills the handle block and body underneath; tertiaryColor takes its default.
     */
    @Composable
    override fun getDuotoneVector(primaryColor: Color, secondaryColor: Color): ImageVector =
        getCustomizableVector(primaryColor = secondaryColor, secondaryColor = primaryColor)

    /**
     * Each default is read from ColorsLocal.localColors().current only when that argument is
     * omitted, which is why this must run inside a composable.
     */
    @Composable
    fun getCustomizableVector(
        primaryColor: Color = ColorsLocal.localColors().current.primary(),
        secondaryColor: Color = ColorsLocal.localColors().current.secondary(),
        tertiaryColor: Color = ColorsLocal.localColors().current.tertiary()
    ): ImageVector {
        // The viewport matches the default size, so at 48dp one path unit equals one dp.
        return ImageVector.Builder(
            name = "Luggage",
            defaultWidth = 48.dp,
            defaultHeight = 48.dp,
            viewportWidth = 48f,
            viewportHeight = 48f
        ).apply {
            // Handle block: a rounded rectangle spanning x 29 to 39 and y 4 to 9, drawn first so
            // the outline path later covers all of it except its slot.
            path(
                fill = SolidColor(primaryColor),
                fillAlpha = 1f,
                stroke = null,
                strokeAlpha = 1f,
                strokeLineWidth = 0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f,
                pathFillType = PathFillType.NonZero
            ) {
                // create the handle
                moveTo(30.4231f, 4f)
                // Corners use cubic curves whose control points sit 0.5523 times the radius from
                // the corner, approximating a quarter circle: radius 1.4231 gives an offset of
                // 0.786, as in 29.6371 minus 29.
                curveTo(29.6371f, 4f, 29f, 4.6371f, 29f, 5.4231f)
                verticalLineTo(7.5769f)
                curveTo(29f, 8.3629f, 29.6371f, 9f, 30.4231f, 9f)
                horizontalLineTo(37.5769f)
                curveTo(38.3629f, 9f, 39f, 8.3629f, 39f, 7.5769f)
                verticalLineTo(5.4231f)
                curveTo(39f, 4.6371f, 38.3629f, 4f, 37.5769f, 4f)
                horizontalLineTo(30.4231f)
                close()
            }
            // Body fill: a rounded rectangle from x 23 to 45 and y 17 to 44 with radius 3 (control
            // offset 1.6569), showing through the large hole cut in the outline path.
            path(
                fill = SolidColor(primaryColor),
                fillAlpha = 1f,
                stroke = null,
                strokeAlpha = 1f,
                strokeLineWidth = 0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f,
                pathFillType = PathFillType.NonZero
            ) {
                //create the outer rectangle for the luggage body
                moveTo(26f, 17f)
                curveTo(24.3431f, 17f, 23f, 18.3431f, 23f, 20f)
                verticalLineTo(41f)
                curveTo(23f, 42.6569f, 24.3431f, 44f, 26f, 44f)
                horizontalLineTo(42f)
                curveTo(43.6569f, 44f, 45f, 42.6569f, 45f, 41f)
                verticalLineTo(20f)
                curveTo(45f, 18.3431f, 43.6569f, 17f, 42f, 17f)
                horizontalLineTo(26f)
                close()
            }
            // A 6 by 2 stripe from x 31 to 37 and y 25 to 27. It lies inside the hole of the
            // square frame below, so the frame never hides it.
            path(
                fill = SolidColor(secondaryColor),
                fillAlpha = 1f,
                stroke = null,
                strokeAlpha = 1f,
                strokeLineWidth = 0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f,
                pathFillType = PathFillType.NonZero
            ) {
                // create the small stripe
                moveTo(37f, 25f)
                horizontalLineTo(31f)
                verticalLineTo(27f)
                horizontalLineTo(37f)
                verticalLineTo(25f)
                close()
            }
            //create the square inside the luggage body
            path(
                fill = SolidColor(secondaryColor),
                fillAlpha = 1f,
                stroke = null,
                strokeAlpha = 1f,
                strokeLineWidth = 0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f,
                pathFillType = PathFillType.EvenOdd
            ) {
                // Outer subpath: a rounded square from x 28 to 40 and y 22 to 35. With EvenOdd,
                // the inner subpath becomes a hole, leaving only a 2-unit frame.
                moveTo(28f, 23.4231f)
                curveTo(28f, 22.6371f, 28.6371f, 22f, 29.4231f, 22f)
                horizontalLineTo(38.5769f)
                curveTo(39.3629f, 22f, 40f, 22.6371f, 40f, 23.4231f)
                verticalLineTo(33.5769f)
                curveTo(40f, 34.3629f, 39.3629f, 35f, 38.5769f, 35f)
                horizontalLineTo(29.4231f)
                curveTo(28.6371f, 35f, 28f, 34.3629f, 28f, 33.5769f)
                verticalLineTo(23.4231f)
                close()
                // Inner rectangle from x 30 to 38 and y 24 to 33; the body colour and the stripe
                // show through it.
                moveTo(30f, 33f)
                verticalLineTo(24f)
                horizontalLineTo(38f)
                verticalLineTo(33f)
                horizontalLineTo(30f)
                close()
            }
            // outer luggage outline and details
            path(
                fill = SolidColor(secondaryColor),
                fillAlpha = 1f,
                stroke = null,
                strokeAlpha = 1f,
                strokeLineWidth = 0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f,
                pathFillType = PathFillType.EvenOdd
            ) {
                // The first subpath traces the outside of the handle and body, plus two wheels, a
                // ground line and a side bar. The later subpaths overlap it, and under EvenOdd
                // they become holes.
                moveTo(29f, 17f)
                verticalLineTo(5.4231f)
                curveTo(29f, 4.6371f, 29.6371f, 4f, 30.4231f, 4f)
                horizontalLineTo(37.5769f)
                curveTo(38.3629f, 4f, 39f, 4.6371f, 39f, 5.4231f)
                verticalLineTo(17f)
                horizontalLineTo(42f)
                curveTo(43.6569f, 17f, 45f, 18.3431f, 45f, 20f)
                verticalLineTo(41f)
                curveTo(45f, 42.6569f, 43.6569f, 44f, 42f, 44f)
                horizontalLineTo(41f)
                // Wheel arcs of radius 2 centred at (39,44) and (29,44), reaching down to y 46;
                // 1.1046 is 2 times 0.5523.
                curveTo(41f, 45.1046f, 40.1046f, 46f, 39f, 46f)
                curveTo(37.8954f, 46f, 37f, 45.1046f, 37f, 44f)
                horizontalLineTo(31f)
                curveTo(31f, 45.1046f, 30.1046f, 46f, 29f, 46f)
                curveTo(27.8954f, 46f, 27f, 45.1046f, 27f, 44f)
                // The ground line extends left to x 2 as a 2-unit-high band between y 42 and 44.
                horizontalLineTo(2f)
                verticalLineTo(42f)
                horizontalLineTo(23.1707f)
                // This short curve joins the ground line at x 23.1707 to the body's rounded
                // lower-left corner at (23,41).
                curveTo(23.0602f, 41.6872f, 23f, 41.3506f, 23f, 41f)
                verticalLineTo(34f)
                // Side bar from x 14 to 23 between y 32 and 34, attached to the body's left edge.
                lineTo(14f, 34f)
                verticalLineTo(32f)
                lineTo(23f, 32f)
                verticalLineTo(20f)
                curveTo(23f, 18.3431f, 24.3431f, 17f, 26f, 17f)
                horizontalLineTo(29f)
                close()
                // This hole clears the inside of the handle stem, x 31 to 37 and y 9 to 17, so the
                // body and handle below show through.
                moveTo(31f, 17f)
                verticalLineTo(9f)
                horizontalLineTo(37f)
                verticalLineTo(17f)
                horizontalLineTo(31f)
                close()
                // This is the main body hole, inset 2 units from the body edge. Its lower edge
                // follows curves near both bottom corners, which leaves curved secondary-coloured
                // strips inside the body.
                moveTo(42f, 42f)
                horizontalLineTo(39.0006f)
                curveTo(38.9971f, 41.7672f, 39.0072f, 41.4983f, 39.0429f, 41.2102f)
                curveTo(39.1372f, 40.451f, 39.3992f, 39.6383f, 39.9771f, 38.9867f)
                curveTo(40.9311f, 37.911f, 41.9007f, 37.9789f, 42.6162f, 38.0289f)
                curveTo(42.7541f, 38.0386f, 42.8828f, 38.0476f, 42.9999f, 38.0476f)
                verticalLineTo(36.0476f)
                curveTo(43.0097f, 36.0476f, 42.1089f, 35.9409f, 41.3396f, 36.0592f)
                curveTo(40.4482f, 36.1962f, 39.4091f, 36.613f, 38.4808f, 37.6596f)
                curveTo(37.5503f, 38.7088f, 37.1839f, 39.9512f, 37.0582f, 40.9637f)
                curveTo(37.0121f, 41.3346f, 36.9969f, 41.6854f, 37.0004f, 42f)
                horizontalLineTo(30.9996f)
                curveTo(31.0031f, 41.6854f, 30.9879f, 41.3346f, 30.9418f, 40.9637f)
                curveTo(30.8161f, 39.9512f, 30.4497f, 38.7088f, 29.5192f, 37.6596f)
                curveTo(28.5909f, 36.613f, 27.5518f, 36.1962f, 26.6604f, 36.0592f)
                curveTo(25.8954f, 35.9416f, 25.0003f, 36.0464f, 25f, 36.0476f)
                verticalLineTo(20f)
                curveTo(25f, 19.4477f, 25.4477f, 19f, 26f, 19f)
                horizontalLineTo(42f)
                curveTo(42.5523f, 19f, 43f, 19.4477f, 43f, 20f)
                verticalLineTo(41f)
                curveTo(43f, 41.5523f, 42.5523f, 42f, 42f, 42f)
                close()
                // A separate hole clears the pocket between the left curved strip and the body's
                // lower-left corner.
                moveTo(25f, 36.0476f)
                lineTo(25.0001f, 38.0476f)
                curveTo(25.1172f, 38.0476f, 25.2457f, 38.0386f, 25.3837f, 38.0289f)
                curveTo(26.0992f, 37.9789f, 27.0689f, 37.911f, 28.0229f, 38.9867f)
                curveTo(28.6008f, 39.6383f, 28.8628f, 40.451f, 28.9571f, 41.2102f)
                curveTo(28.9928f, 41.4983f, 29.0029f, 41.7672f, 28.9994f, 42f)
                horizontalLineTo(26f)
                curveTo(25.4477f, 42f, 25f, 41.5523f, 25f, 41f)
                verticalLineTo(36.0476f)
                close()
                // The handle slot runs from x 31 to 37 and y 6 to 7, and the primary handle shows
                // through it.
                moveTo(37f, 7f)
                horizontalLineTo(31f)
                verticalLineTo(6f)
                horizontalLineTo(37f)
                verticalLineTo(7f)
                close()
            }
            // small horizontal bar left of the body
            path(
                fill = SolidColor(secondaryColor),
                fillAlpha = 1f,
                stroke = null,
                strokeAlpha = 1f,
                strokeLineWidth = 0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f,
                pathFillType = PathFillType.NonZero
            ) {
                // A 13.3077 by 2 bar from x 7 to 20.3077 and y 37 to 39, drawn separately from the
                // outline.
                moveTo(7f, 37f)
                horizontalLineTo(20.3077f)
                verticalLineTo(39f)
                horizontalLineTo(7f)
                verticalLineTo(37f)
                close()
            }
            // tertiary accent inside the body
            path(
                fill = SolidColor(tertiaryColor),
                fillAlpha = 1f,
                stroke = null,
                strokeAlpha = 1f,
                strokeLineWidth = 0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f,
                pathFillType = PathFillType.EvenOdd
            ) {
                // An L-shaped accent 1.4 units wide runs along the body's top and right inner
                // edges, from (32.7,19.5) to y 34.2. As one simple subpath, it fills the same
                // under EvenOdd as under NonZero.
                moveTo(32.6992f, 19.5f)
                horizontalLineTo(41.1992f)
                curveTo(41.862f, 19.5f, 42.3992f, 20.0373f, 42.3992f, 20.7f)
                verticalLineTo(34.2f)
                horizontalLineTo(40.9992f)
                verticalLineTo(20.9f)
                horizontalLineTo(32.6992f)
                verticalLineTo(19.5f)
                close()
            }
        }.build()
    }
}
