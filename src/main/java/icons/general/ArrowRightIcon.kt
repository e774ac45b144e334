package icons.general

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import icons.IconProvider

/**
 * Right-pointing arrow on a 16x16 viewport, drawn as one path in the primary color; the arrow has
 * no second tone. The mirror image of [BackIcon].
 */
class ArrowRightIcon : IconProvider {

    @Composable
    override fun getDuotoneVector(primaryColor: Color, secondaryColor: Color): ImageVector {
        return ImageVector.Builder(
            name = "ArrowRight",
            defaultWidth = 16.dp,
            defaultHeight = 16.dp,
            viewportWidth = 16f,
            viewportHeight = 16f
        ).apply {
            path(fill = SolidColor(primaryColor), pathFillType = PathFillType.NonZero) {
                // A 1-unit wide shaft across the middle, with the head's arms meeting at the right.
                moveTo(9.3535f, 2.6465f)
                lineTo(8.6464f, 3.3536f)
                lineTo(12.7929f, 7.5f)
                lineTo(1f, 7.5f)
                lineTo(1f, 8.5f)
                lineTo(12.7929f, 8.5f)
                lineTo(8.6464f, 12.6465f)
                lineTo(9.3535f, 13.3536f)
                lineTo(14.7071f, 8f)
                close()
            }
        }.build()
    }
}
