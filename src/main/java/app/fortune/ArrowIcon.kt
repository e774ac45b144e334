/*
 * Builds a 33 by 45 dp vector shape, a round head narrowing to a point at the bottom, filled with
 * one solid color. getVector simply calls getCustomizableVector with its default tint, so callers
 * wanting another color call getCustomizableVector directly. A new ImageVector is built on every
 * call.
 */
package app.fortune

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
import ui.theme.AppTheme as HtgTheme
import ui.theme.foundation.error

class ArrowIcon : IconProvider2 {

    @Composable
    override fun getVector(): ImageVector {
        return getCustomizableVector()
    }

    /**
     * The default tint is the theme's error main color, read from the current composition.
     */
    @Composable
    fun getCustomizableVector(
        tintColor: Color = HtgTheme.colors.error.main
    ): ImageVector {
        // The viewport matches the dp size, so one path unit equals one dp.
        return ImageVector.Builder(
            name = "Arrow",
            defaultWidth = 33.dp,
            defaultHeight = 45.dp,
            viewportWidth = 33f,
            viewportHeight = 45f
        ).apply {
            // Only the fill is drawn; with stroke set to null the stroke width, cap, join and
            // miter values have no visible effect.
            path(
                fill = SolidColor(tintColor),
                fillAlpha = 1f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.EvenOdd
            ) {
                // The four curves trace roughly a circle of radius 16 around (16.75, 16.07), from
                // the right shoulder over the top to the left shoulder; the two lines then meet at
                // the tip (16.75, 44.21).
                moveTo(28.6423f, 26.7675f)
                curveTo(31.1942f, 23.9327f, 32.7473f, 20.1809f, 32.7473f, 16.0664f)
                curveTo(32.7473f, 7.2298f, 25.5839f, 0.0664f, 16.7473f, 0.0664f)
                curveTo(7.9108f, 0.0664f, 0.7473f, 7.2298f, 0.7473f, 16.0664f)
                curveTo(0.7473f, 20.1809f, 2.3004f, 23.9327f, 4.8523f, 26.7675f)
                lineTo(16.7473f, 44.2131f)
                lineTo(28.6423f, 26.7675f)
                close()
            }
        }.build()
    }
}
