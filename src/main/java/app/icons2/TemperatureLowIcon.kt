/*
 * Builds a tinted vector icon of a narrow tube ending in a round bulb, using Compose's
 * ImageVector.Builder. getVector passes the default tint to getCustomizableVector. That function
 * places two filled paths of the same tint in one group: an outline made by cutting an inner
 * contour out of an outer one, and a solid half-disc in the lower bulb. Each call builds a new
 * ImageVector.
 */
package app.icons2

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.group
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import icons.ColorsLocal
import icons.IconProvider2

class TemperatureLowIcon : IconProvider2 {

    @Composable
    override fun getVector(): ImageVector {
        return getCustomizableVector()
    }

    /**
     * The default tint is evaluated on each call that omits it, so it follows whatever
     * ColorsLocal.localIconColors().current gives at that point in composition.
     */
    @Composable
    fun getCustomizableVector(tint: Color = ColorsLocal.localIconColors().current.iconTint()): ImageVector {
        // Size and viewport are both 16 by 17, so one path unit is one dp when drawn at default
        // size.
        return ImageVector.Builder(
            name = "TemperatureLow",
            defaultWidth = 16.dp,
            defaultHeight = 17.dp,
            viewportWidth = 16f,
            viewportHeight = 17f,
        ).apply {
            group(
                clipPathData = emptyList(),
            ) {
                // EvenOdd leaves the area inside the second contour empty, because that contour
                // lies wholly within the first. The result is a ring one unit thick: for example,
                // the tube edges are at x 5.4 and 10.6 outside and at 6.4 and 9.6 inside.
                path(
                    fill = SolidColor(tint),
                    fillAlpha = 1f,
                    pathFillType = PathFillType.EvenOdd,
                ) {
                    moveTo(5.1543f, 7.544f)
                    curveTo(5.1544f, 7.5438f, 5.1546f, 7.5437f, 5.1548f, 7.5436f)
                    lineTo(5.4f, 7.3773f)
                    verticalLineTo(3.0088f)
                    curveTo(5.4f, 2.3217f, 5.681f, 1.6688f, 6.1715f, 1.1918f)
                    curveTo(6.6611f, 0.7157f, 7.3194f, 0.4531f, 8.0f, 0.4531f)
                    curveTo(8.6806f, 0.4531f, 9.3389f, 0.7157f, 9.8285f, 1.1918f)
                    curveTo(10.319f, 1.6688f, 10.6f, 2.3217f, 10.6f, 3.0088f)
                    verticalLineTo(7.3773f)
                    lineTo(10.8452f, 7.5436f)
                    curveTo(10.8453f, 7.5437f, 10.8454f, 7.5437f, 10.8455f, 7.5438f)
                    curveTo(11.7189f, 8.1348f, 12.3805f, 8.985f, 12.7283f, 9.9742f)
                    curveTo(13.0763f, 10.9639f, 13.0904f, 12.0369f, 12.7683f, 13.0352f)
                    curveTo(12.4463f, 14.0331f, 11.8068f, 14.8998f, 10.9487f, 15.5126f)
                    curveTo(10.0909f, 16.125f, 9.0578f, 16.4531f, 8.0f, 16.4531f)
                    curveTo(6.9422f, 16.4531f, 5.9091f, 16.125f, 5.0514f, 15.5126f)
                    curveTo(4.1932f, 14.8998f, 3.5537f, 14.0331f, 3.2317f, 13.0352f)
                    curveTo(2.9096f, 12.0369f, 2.9237f, 10.9639f, 3.2717f, 9.9742f)
                    curveTo(3.6195f, 8.9851f, 4.281f, 8.135f, 5.1543f, 7.544f)
                    close()
                    // The inner contour has its tube top at y 1.4531 and its bulb bottom at
                    // 15.4531, one unit inside the outer 0.4531 and 16.4531.
                    moveTo(5.7152f, 8.3718f)
                    curveTo(5.0161f, 8.8448f, 4.4906f, 9.5224f, 4.2151f, 10.3059f)
                    curveTo(3.9396f, 11.0895f, 3.9285f, 11.938f, 4.1834f, 12.7281f)
                    curveTo(4.4383f, 13.5182f, 4.946f, 14.2086f, 5.6324f, 14.6987f)
                    curveTo(6.3189f, 15.1888f, 7.1483f, 15.4531f, 8.0f, 15.4531f)
                    curveTo(8.8517f, 15.4531f, 9.6811f, 15.1888f, 10.3676f, 14.6987f)
                    curveTo(11.054f, 14.2086f, 11.5617f, 13.5182f, 11.8166f, 12.7281f)
                    curveTo(12.0715f, 11.938f, 12.0604f, 11.0895f, 11.7849f, 10.3059f)
                    curveTo(11.5094f, 9.5224f, 10.9839f, 8.8448f, 10.2848f, 8.3718f)
                    lineTo(9.6f, 7.9075f)
                    verticalLineTo(3.0088f)
                    curveTo(9.6f, 2.5962f, 9.4314f, 2.2005f, 9.1314f, 1.9088f)
                    curveTo(8.8313f, 1.617f, 8.4243f, 1.4531f, 8.0f, 1.4531f)
                    curveTo(7.5757f, 1.4531f, 7.1687f, 1.617f, 6.8686f, 1.9088f)
                    curveTo(6.5686f, 2.2005f, 6.4f, 2.5962f, 6.4f, 3.0088f)
                    verticalLineTo(7.9075f)
                    lineTo(5.7152f, 8.3718f)
                    close()
                }
                // One closed contour with a flat top at y 11.5645, running from x 11.2008 to
                // 4.8008, and curves down to y 14.6757. It forms a solid half-disc 6.4 wide and
                // about 3.11 deep, drawn over the empty bulb left by the first path.
                path(
                    fill = SolidColor(tint),
                    fillAlpha = 1f,
                    pathFillType = PathFillType.NonZero,
                ) {
                    moveTo(11.2008f, 11.5645f)
                    horizontalLineTo(4.8008f)
                    curveTo(4.8008f, 12.3896f, 5.1379f, 13.181f, 5.738f, 13.7645f)
                    curveTo(6.3382f, 14.3479f, 7.1521f, 14.6757f, 8.0008f, 14.6757f)
                    curveTo(8.8495f, 14.6757f, 9.6634f, 14.3479f, 10.2635f, 13.7645f)
                    curveTo(10.8636f, 13.181f, 11.2008f, 12.3896f, 11.2008f, 11.5645f)
                    close()
                }
            }
        }.build()
    }

}
