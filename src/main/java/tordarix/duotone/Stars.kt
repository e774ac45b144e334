/*
 * Builds a 48 by 48 star icon as a Compose ImageVector and offers it through the IconProvider
 * interface. getDuotoneVector maps the provider's two colors onto getCustomizableVector. That
 * function stacks five filled paths: a primary body fill, a secondary outlined star with a hole
 * cut in it, two secondary side sparkles and a small accent highlight. Later paths paint over
 * earlier ones, so the order of the path calls decides which color shows where. No state is kept,
 * and each call makes a new vector from its color arguments.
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
 * Has no fields, so every instance draws the same shapes and only the colors passed in change the
 * result.
 */
class Stars: IconProvider {
    /**
     * The two-color entry point IconProvider requires; accent is not passed, so the highlight
     * takes its default, the tertiary slot of ColorsLocal.
     */
    @Composable
    override fun getDuotoneVector(color: Color, color1 :Color): ImageVector
    {
        // The first provider color fills the outlines, the second one the star body
        return getCustomizableVector(color1, color);
    }

    /**
     * Each color defaults to a slot of ColorsLocal.localColors().current; the function is
     * Composable, so a caller that leaves a color out gets that default during composition. A new
     * ImageVector is built on every call, and nothing here caches it.
     */
    @Composable
    fun getCustomizableVector(
        primary: Color = ColorsLocal.localColors().current.primary(),
        secondary: Color = ColorsLocal.localColors().current.secondary(),
        accent: Color = ColorsLocal.localColors().current.tertiary(),
    ): ImageVector {
        // Viewport and default size are both 48, so one path unit is 1 dp at the default size;
        // every coordinate below lies inside 0..48 (x runs from about 2.81 to 45.78).
        return ImageVector.Builder(
            name = "Stars",
            defaultWidth = 48.dp,
            defaultHeight = 48.dp,
            viewportWidth = 48.0f,
            viewportHeight = 48.0f
        ).apply {

            // Body fill, drawn first so every later path paints over it. Stroke is null, so the
            // width, cap, join and miter values here and in the other paths have no visible
            // effect.
            path(
                fill = SolidColor(primary),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero,
            ) {
                // Star fill
                moveTo(24.2649f, 9f)
                // Ten straight segments trace the five tips and five inner corners, from the top
                // tip and back to it. That tip sits at y 9, between the outline's outer tip at y 8
                // and its cutout tip at y 11.2596, so the edge of this fill lies hidden under the
                // outline ring with no gap.
                lineTo(28.5264f, 17.6346f)
                lineTo(38.0552f, 19.0193f)
                lineTo(31.1601f, 25.7404f)
                lineTo(32.7878f, 35.2307f)
                lineTo(24.2649f, 30.75f)
                lineTo(15.742f, 35.2307f)
                lineTo(17.3698f, 25.7404f)
                lineTo(10.4746f, 19.0193f)
                lineTo(20.0035f, 17.6346f)
                lineTo(24.2649f, 9f)
                close()
            }
            // EvenOdd turns the second subpath below into a hole inside the first, leaving a ring
            // of secondary color; at the top that ring spans y 8 to 11.2596, about 3.26 units. The
            // primary body fill shows through the hole.
            path(
                fill = SolidColor(secondary),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.EvenOdd,
            ) {
                // Main star
                moveTo(24.265f, 8f)
                // Pairs of curves round each of the five outer tips instead of meeting at a point;
                // here the top tip bends from (24.265, 8) down to (25.1617, 8.5574).
                curveTo(24.6456f, 8f, 24.9932f, 8.2161f, 25.1617f, 8.5574f)
                lineTo(29.1905f, 16.7206f)
                lineTo(38.1991f, 18.0296f)
                curveTo(38.5758f, 18.0844f, 38.8887f, 18.3482f, 39.0063f, 18.7102f)
                curveTo(39.124f, 19.0722f, 39.0259f, 19.4696f, 38.7533f, 19.7353f)
                lineTo(32.2346f, 26.0895f)
                lineTo(33.7735f, 35.0617f)
                curveTo(33.8378f, 35.4369f, 33.6836f, 35.816f, 33.3756f, 36.0398f)
                curveTo(33.0677f, 36.2635f, 32.6594f, 36.293f, 32.3225f, 36.1159f)
                // The outer path's inner corners, like this bottom one at (24.265, 31.8798), are
                // sharp straight-line joins; only the tips are rounded.
                lineTo(24.265f, 31.8798f)
                lineTo(16.2074f, 36.1159f)
                curveTo(15.8705f, 36.293f, 15.4622f, 36.2635f, 15.1543f, 36.0398f)
                curveTo(14.8463f, 35.816f, 14.6921f, 35.4369f, 14.7565f, 35.0617f)
                lineTo(16.2953f, 26.0895f)
                lineTo(9.7766f, 19.7353f)
                curveTo(9.5041f, 19.4696f, 9.406f, 19.0722f, 9.5236f, 18.7102f)
                curveTo(9.6412f, 18.3482f, 9.9542f, 18.0844f, 10.3308f, 18.0296f)
                lineTo(19.3395f, 16.7206f)
                lineTo(23.3682f, 8.5574f)
                curveTo(23.5367f, 8.2161f, 23.8843f, 8f, 24.265f, 8f)
                close()

                // Cutout
                moveTo(24.265f, 11.2596f)
                // A new moveTo starts the second contour that EvenOdd punches out of the outer
                // one. On this inner edge the curves round the five inner corners, while its five
                // tips, such as (12.6236, 19.7175), stay sharp.
                lineTo(20.9003f, 18.0772f)
                curveTo(20.7546f, 18.3723f, 20.473f, 18.5769f, 20.1473f, 18.6242f)
                lineTo(12.6236f, 19.7175f)
                lineTo(18.0678f, 25.0243f)
                curveTo(18.3035f, 25.254f, 18.411f, 25.585f, 18.3554f, 25.9094f)
                lineTo(17.0702f, 33.4027f)
                lineTo(23.7996f, 29.8649f)
                curveTo(24.0909f, 29.7117f, 24.439f, 29.7117f, 24.7303f, 29.8649f)
                lineTo(31.4597f, 33.4027f)
                lineTo(30.1745f, 25.9094f)
                curveTo(30.1189f, 25.585f, 30.2264f, 25.254f, 30.4621f, 25.0243f)
                lineTo(35.9063f, 19.7175f)
                lineTo(28.3826f, 18.6242f)
                curveTo(28.0569f, 18.5769f, 27.7753f, 18.3723f, 27.6297f, 18.0772f)
                lineTo(24.265f, 11.2596f)
                close()
            }

            // Right sparkle: a small rounded star centred near x 40.6991, about 16.43 units right
            // of the main star's axis at x 24.265, with its top tip at y 23.0508.
            path(
                fill = SolidColor(secondary),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero,
            ) {
                // Side sparkle
                moveTo(41.1027f, 23.3016f)
                curveTo(41.0269f, 23.148f, 40.8704f, 23.0508f, 40.6991f, 23.0508f)
                curveTo(40.5278f, 23.0508f, 40.3714f, 23.148f, 40.2956f, 23.3016f)
                lineTo(38.9798f, 25.9677f)
                lineTo(36.0376f, 26.3952f)
                curveTo(35.8681f, 26.4198f, 35.7273f, 26.5386f, 35.6744f, 26.7015f)
                curveTo(35.6214f, 26.8644f, 35.6656f, 27.0432f, 35.7882f, 27.1628f)
                lineTo(37.9172f, 29.238f)
                lineTo(37.4146f, 32.1683f)
                curveTo(37.3857f, 32.3371f, 37.4551f, 32.5077f, 37.5937f, 32.6084f)
                curveTo(37.7322f, 32.7091f, 37.916f, 32.7224f, 38.0676f, 32.6427f)
                lineTo(40.6991f, 31.2592f)
                lineTo(43.3307f, 32.6427f)
                curveTo(43.4823f, 32.7224f, 43.666f, 32.7091f, 43.8046f, 32.6084f)
                curveTo(43.9432f, 32.5077f, 44.0126f, 32.3371f, 43.9836f, 32.1683f)
                lineTo(43.481f, 29.238f)
                lineTo(45.61f, 27.1628f)
                curveTo(45.7327f, 27.0432f, 45.7768f, 26.8644f, 45.7239f, 26.7015f)
                curveTo(45.6709f, 26.5386f, 45.5301f, 26.4198f, 45.3606f, 26.3952f)
                lineTo(42.4184f, 25.9677f)
                lineTo(41.1027f, 23.3016f)
                close()
            }

            // Left sparkle: the same shape as the right one shifted left by about 32.865 (41.1027
            // to 8.2374) with the same y values, so the two sit almost evenly on either side of
            // the main star.
            path(
                fill = SolidColor(secondary),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero,
            ) {
                // Side sparkle
                moveTo(8.2374f, 23.3016f)
                curveTo(8.1616f, 23.148f, 8.0052f, 23.0508f, 7.8339f, 23.0508f)
                curveTo(7.6626f, 23.0508f, 7.5062f, 23.148f, 7.4304f, 23.3016f)
                lineTo(6.1146f, 25.9677f)
                lineTo(3.1724f, 26.3952f)
                curveTo(3.0029f, 26.4198f, 2.8621f, 26.5386f, 2.8091f, 26.7015f)
                curveTo(2.7562f, 26.8644f, 2.8004f, 27.0432f, 2.923f, 27.1628f)
                lineTo(5.052f, 29.238f)
                lineTo(4.5494f, 32.1683f)
                curveTo(4.5205f, 32.3371f, 4.5898f, 32.5077f, 4.7284f, 32.6084f)
                curveTo(4.867f, 32.7091f, 5.0507f, 32.7224f, 5.2023f, 32.6427f)
                lineTo(7.8339f, 31.2592f)
                lineTo(10.4655f, 32.6427f)
                curveTo(10.6171f, 32.7224f, 10.8008f, 32.7091f, 10.9394f, 32.6084f)
                curveTo(11.0779f, 32.5077f, 11.1473f, 32.3371f, 11.1184f, 32.1683f)
                lineTo(10.6158f, 29.238f)
                lineTo(12.7448f, 27.1628f)
                curveTo(12.8674f, 27.0432f, 12.9116f, 26.8644f, 12.8586f, 26.7015f)
                curveTo(12.8057f, 26.5386f, 12.6649f, 26.4198f, 12.4954f, 26.3952f)
                lineTo(9.5532f, 25.9677f)
                lineTo(8.2374f, 23.3016f)
                close()
            }

            // Accent highlight, drawn last so it lies over the body fill inside the cutout, in the
            // upper right arm. It is a thin hook about 1.4 units wide (y 19.2109 to 20.598 at its
            // left end). It runs along the arm from (28.4009, 19.2109) to (34.5058, 20.0468), then
            // turns down to (29.9915, 24.4893).
            path(
                fill = SolidColor(accent),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.EvenOdd,
            ) {
                // Highlight sparkle
                moveTo(28.4009f, 19.2109f)
                lineTo(34.5058f, 20.0468f)
                lineTo(29.9915f, 24.4893f)
                lineTo(29.0095f, 23.4915f)
                lineTo(31.4931f, 21.0474f)
                lineTo(28.2109f, 20.598f)
                lineTo(28.4009f, 19.2109f)
                close()
            }

        }.build()
    }
}
