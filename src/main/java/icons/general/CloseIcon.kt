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
 * Cross on a 16x16 viewport, drawn as one path in the primary color; the cross has no second tone.
 */
class CloseIcon : IconProvider {

    @Composable
    override fun getDuotoneVector(primaryColor: Color, secondaryColor: Color): ImageVector {
        return ImageVector.Builder(
            name = "Close",
            defaultWidth = 16.dp,
            defaultHeight = 16.dp,
            viewportWidth = 16f,
            viewportHeight = 16f
        ).apply {
            path(fill = SolidColor(primaryColor), pathFillType = PathFillType.NonZero) {
                // Two 1-unit wide bars crossing at the centre, from corner to corner.
                moveTo(2.3536f, 1.6465f)
                lineTo(8f, 7.2929f)
                lineTo(13.6465f, 1.6465f)
                lineTo(14.3536f, 2.3536f)
                lineTo(8.7071f, 8f)
                lineTo(14.3536f, 13.6465f)
                lineTo(13.6465f, 14.3536f)
                lineTo(8f, 8.7071f)
                lineTo(2.3536f, 14.3536f)
                lineTo(1.6465f, 13.6465f)
                lineTo(7.2929f, 8f)
                lineTo(1.6465f, 2.3536f)
                close()
            }
        }.build()
    }
}
