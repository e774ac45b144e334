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
 * Left-pointing arrow on a 16x16 viewport, drawn as one path in the primary color; the arrow has
 * no second tone.
 */
class BackIcon : IconProvider {

    @Composable
    override fun getDuotoneVector(primaryColor: Color, secondaryColor: Color): ImageVector {
        return ImageVector.Builder(
            name = "Back",
            defaultWidth = 16.dp,
            defaultHeight = 16.dp,
            viewportWidth = 16f,
            viewportHeight = 16f
        ).apply {
            path(fill = SolidColor(primaryColor), pathFillType = PathFillType.NonZero) {
                // A 1-unit wide shaft across the middle, with the head's arms meeting at the left.
                moveTo(6.6465f, 2.6465f)
                lineTo(7.3536f, 3.3536f)
                lineTo(3.2071f, 7.5f)
                lineTo(15f, 7.5f)
                lineTo(15f, 8.5f)
                lineTo(3.2071f, 8.5f)
                lineTo(7.3536f, 12.6465f)
                lineTo(6.6465f, 13.3536f)
                lineTo(1.2929f, 8f)
                close()
            }
        }.build()
    }
}
