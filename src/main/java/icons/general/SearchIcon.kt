package icons.general

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import icons.IconProvider2
import icons.localIconColors

/**
 * Magnifying glass on a 16x16 viewport: a ring with a handle towards the bottom right, filled with
 * the tint.
 */
class SearchIcon : IconProvider2 {

    @Composable
    override fun getVector(): ImageVector = getCustomizableVector()

    /**
     * The tint defaults to the current icon colors' default color. A new ImageVector is built on
     * every call.
     */
    @Composable
    fun getCustomizableVector(tint: Color = localIconColors().current.iconTint()): ImageVector {
        return ImageVector.Builder(
            name = "Search",
            defaultWidth = 16.dp,
            defaultHeight = 16.dp,
            viewportWidth = 16f,
            viewportHeight = 16f
        ).apply {
            path(fill = SolidColor(tint), pathFillType = PathFillType.EvenOdd) {
                // Outer edge of the ring, radius 6 around (7, 7).
                moveTo(7f, 1f)
                arcTo(6f, 6f, 0f, true, true, 7f, 13f)
                arcTo(6f, 6f, 0f, true, true, 7f, 1f)
                close()
                // Inner edge, radius 5, which the even-odd fill leaves empty.
                moveTo(7f, 2f)
                arcTo(5f, 5f, 0f, true, false, 7f, 12f)
                arcTo(5f, 5f, 0f, true, false, 7f, 2f)
                close()
            }
            path(fill = SolidColor(tint)) {
                // The handle, 1 unit wide, from the ring's edge to the corner.
                moveTo(10.9393f, 11.6464f)
                lineTo(11.6464f, 10.9393f)
                lineTo(15.3536f, 14.6464f)
                lineTo(14.6464f, 15.3536f)
                close()
            }
        }.build()
    }
}
