package icons.general

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import icons.IconProvider
import icons.IconProvider2
import icons.localIconColors

/**
 * A cross of two 1-unit strokes on a 16x16 viewport, the close (clear) icon.
 */
class CloseIcon : IconProvider2, IconProvider {

    @Composable
    override fun getVector(): ImageVector = getCustomizableVector()

    /** Single-tone: drawn wholly in [primaryColor], so it can serve where a two-tone icon is asked. */
    @Composable
    override fun getDuotoneVector(primaryColor: Color, secondaryColor: Color): ImageVector =
        getCustomizableVector(primaryColor)

    /** The tint defaults to the current icon colors' default color. */
    @Composable
    fun getCustomizableVector(tint: Color = localIconColors().current.iconTint()): ImageVector {
        return ImageVector.Builder(
            name = "Close",
            defaultWidth = 16.dp,
            defaultHeight = 16.dp,
            viewportWidth = 16f,
            viewportHeight = 16f
        ).apply {
            path(fill = SolidColor(tint), pathFillType = PathFillType.EvenOdd) {
                // Two diagonal bars crossing at the centre (8, 8).
                moveTo(3.3536f, 2.6465f)
                lineTo(8f, 7.2929f)
                lineTo(12.6465f, 2.6465f)
                lineTo(13.3536f, 3.3536f)
                lineTo(8.7071f, 8f)
                lineTo(13.3536f, 12.6465f)
                lineTo(12.6465f, 13.3536f)
                lineTo(8f, 8.7071f)
                lineTo(3.3536f, 13.3536f)
                lineTo(2.6465f, 12.6465f)
                lineTo(7.2929f, 8f)
                lineTo(2.6465f, 3.3536f)
                close()
            }
        }.build()
    }
}
