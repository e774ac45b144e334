/*
 * Builds a tinted vector icon of a domed canopy with a scalloped lower edge, a short stub on top
 * and a one-unit shaft ending in a hook, using Compose's ImageVector.Builder. getVector passes the
 * default tint to getCustomizableVector, which draws the whole shape as a single EvenOdd path
 * inside one group. Each call builds a new ImageVector.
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

class UmbrellaIcon : IconProvider2 {

    @Composable
    override fun getVector(): ImageVector {
        return getCustomizableVector()
    }

    /**
     * The default tint is evaluated on each call that omits it, taking whatever
     * ColorsLocal.localIconColors().current yields at that point in composition.
     */
    @Composable
    fun getCustomizableVector(tint: Color = ColorsLocal.localIconColors().current.iconTint()): ImageVector {
        // Size and viewport are both 16 by 17, so one path unit equals one dp at default size.
        return ImageVector.Builder(
            name = "Umbrella",
            defaultWidth = 16.dp,
            defaultHeight = 17.dp,
            viewportWidth = 16f,
            viewportHeight = 17f,
        ).apply {
            group(
                clipPathData = emptyList(),
            ) {
                // EvenOdd turns the second subpath, which lies inside the canopy, into a hole. The
                // canopy therefore shows as an outline about one unit thick, with its outer top
                // near y 2.2 and its inner top at 3.1914.
                path(
                    fill = SolidColor(tint),
                    fillAlpha = 1f,
                    pathFillType = PathFillType.EvenOdd,
                ) {
                    // The outer contour starts at the stub's base, sweeps the right side of the
                    // dome out to x 15.0473, and runs left along the lower edge near y 9.85, with
                    // arcs rising to 8.6055. It then goes down the shaft and around the hook,
                    // climbs the left side of the dome, and rises up the stub from y 0.4531.
                    moveTo(8.5402f, 2.2055f)
                    curveTo(10.6804f, 2.3288f, 12.2872f, 3.2496f, 13.3681f, 4.6087f)
                    curveTo(14.5192f, 6.0561f, 15.0473f, 7.9646f, 15.0473f, 9.8544f)
                    horizontalLineTo(14.0473f)
                    verticalLineTo(9.8533f)
                    horizontalLineTo(13.8602f)
                    curveTo(13.8602f, 9.4141f, 13.7304f, 9.1299f, 13.5233f, 8.9471f)
                    curveTo(13.3061f, 8.7552f, 12.9257f, 8.6055f, 12.2907f, 8.6055f)
                    curveTo(11.8414f, 8.6055f, 11.4136f, 8.7435f, 11.11f, 8.9719f)
                    curveTo(10.8148f, 9.1939f, 10.6445f, 9.4914f, 10.6445f, 9.8533f)
                    horizontalLineTo(10.6434f)
                    horizontalLineTo(9.6445f)
                    horizontalLineTo(9.6434f)
                    curveTo(9.6434f, 9.4141f, 9.5136f, 9.1299f, 9.3066f, 8.9471f)
                    curveTo(9.1487f, 8.8076f, 8.9047f, 8.6905f, 8.5396f, 8.6369f)
                    // The shaft spans x 7.5396 to 8.5396 and runs down to y 14.8272, where the
                    // hook curves left to x 5.1328.
                    verticalLineTo(14.8272f)
                    curveTo(8.5396f, 15.3572f, 8.3325f, 15.7987f, 7.9857f, 16.0909f)
                    curveTo(7.6465f, 16.3768f, 7.2056f, 16.4929f, 6.7792f, 16.4441f)
                    curveTo(5.882f, 16.3413f, 5.1328f, 15.5476f, 5.1328f, 14.247f)
                    // The hook's end is cut square by a one-unit line at y 14.247, from x 5.1328
                    // to 6.1328, before the inner edge curves back up.
                    lineTo(6.1328f, 14.247f)
                    curveTo(6.1328f, 15.1311f, 6.5869f, 15.4155f, 6.8931f, 15.4506f)
                    curveTo(7.0684f, 15.4707f, 7.2292f, 15.4207f, 7.3413f, 15.3262f)
                    curveTo(7.4458f, 15.2382f, 7.5396f, 15.0851f, 7.5396f, 14.8272f)
                    verticalLineTo(8.6717f)
                    curveTo(7.2949f, 8.7337f, 7.0725f, 8.8371f, 6.8932f, 8.9719f)
                    curveTo(6.598f, 9.1939f, 6.4277f, 9.4914f, 6.4277f, 9.8533f)
                    horizontalLineTo(6.1688f)
                    horizontalLineTo(5.4277f)
                    horizontalLineTo(5.1688f)
                    curveTo(5.1688f, 9.4141f, 5.039f, 9.1299f, 4.8319f, 8.9471f)
                    curveTo(4.6147f, 8.7552f, 4.2343f, 8.6055f, 3.5993f, 8.6055f)
                    curveTo(3.15f, 8.6055f, 2.7222f, 8.7435f, 2.4186f, 8.9719f)
                    curveTo(2.1234f, 9.1939f, 1.9531f, 9.4914f, 1.9531f, 9.8533f)
                    verticalLineTo(9.8544f)
                    horizontalLineTo(0.9531f)
                    verticalLineTo(9.8533f)
                    curveTo(0.9533f, 7.9868f, 1.3669f, 6.074f, 2.4814f, 4.6163f)
                    curveTo(3.5396f, 3.2322f, 5.1852f, 2.3168f, 7.5402f, 2.2033f)
                    verticalLineTo(0.4531f)
                    horizontalLineTo(8.5402f)
                    verticalLineTo(2.2055f)
                    close()
                    // This contour forms the hole. Its top is at y 3.1914, its sides reach x
                    // 2.1195 and 13.8413, and its scalloped bottom sits one unit above the outer
                    // lower edge, for example 7.6055 against 8.6055.
                    moveTo(3.2758f, 5.2236f)
                    curveTo(2.6862f, 5.9948f, 2.3139f, 6.944f, 2.1195f, 7.9772f)
                    curveTo(2.5626f, 7.7315f, 3.083f, 7.6055f, 3.5993f, 7.6055f)
                    curveTo(4.3747f, 7.6055f, 5.029f, 7.7869f, 5.4939f, 8.1975f)
                    curveTo(5.6349f, 8.322f, 5.7516f, 8.4615f, 5.8461f, 8.613f)
                    curveTo(5.9735f, 8.4459f, 6.1248f, 8.2986f, 6.2921f, 8.1727f)
                    curveTo(6.7895f, 7.7986f, 7.4348f, 7.6055f, 8.0739f, 7.6055f)
                    curveTo(8.8493f, 7.6055f, 9.5036f, 7.7869f, 9.9685f, 8.1975f)
                    curveTo(10.0562f, 8.2749f, 10.1344f, 8.3581f, 10.2038f, 8.4463f)
                    curveTo(10.2972f, 8.3463f, 10.3996f, 8.2549f, 10.5089f, 8.1727f)
                    curveTo(11.0063f, 7.7986f, 11.6516f, 7.6055f, 12.2907f, 7.6055f)
                    curveTo(12.8906f, 7.6055f, 13.418f, 7.714f, 13.8413f, 7.9534f)
                    curveTo(13.6136f, 6.9386f, 13.1962f, 5.9992f, 12.5854f, 5.2312f)
                    curveTo(11.6174f, 4.014f, 10.1371f, 3.1914f, 8.0431f, 3.1914f)
                    curveTo(5.6833f, 3.1914f, 4.1924f, 4.0247f, 3.2758f, 5.2236f)
                    close()
                }
            }
        }.build()
    }

}
