package mapicon

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import icons.IconProvider2
import icons.MapIcons
import icons.localIconColors

/**
 * Map pin on a 24x24 viewport: a drop shape with a round hole, in the icon tint.
 */
class MapIcon24 : IconProvider2 {

    @Composable
    override fun getVector(): ImageVector {
        val tint = SolidColor(localIconColors().current.iconTint())
        return ImageVector.Builder(
            name = "Map24",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
        ).apply {
            path(fill = tint, pathFillType = PathFillType.EvenOdd) {
                // The drop: a circle of radius 7 around (12, 9) narrowing to the tip at (12, 22).
                moveTo(12f, 22f)
                lineTo(6.3f, 13f)
                arcTo(7f, 7f, 0f, true, true, 17.7f, 13f)
                close()
                // The hole, radius 2.5.
                moveTo(9.5f, 9f)
                arcTo(2.5f, 2.5f, 0f, true, false, 14.5f, 9f)
                arcTo(2.5f, 2.5f, 0f, true, false, 9.5f, 9f)
                close()
            }
        }.build()
    }
}

private val mapIcon24Instance = MapIcon24()

val MapIcons.mapIcon24: IconProvider2 get() = mapIcon24Instance
