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
 * A filled circle with an exclamation mark cut out, on a 16x16 viewport.
 */
class ErrorIcon : IconProvider2 {

    @Composable
    override fun getVector(): ImageVector = getCustomizableVector()

    /** The tint defaults to the current icon colors' default color. */
    @Composable
    fun getCustomizableVector(tint: Color = localIconColors().current.iconTint()): ImageVector {
        return ImageVector.Builder(
            name = "Error",
            defaultWidth = 16.dp,
            defaultHeight = 16.dp,
            viewportWidth = 16f,
            viewportHeight = 16f
        ).apply {
            path(fill = SolidColor(tint), pathFillType = PathFillType.EvenOdd) {
                // Circle of radius 7 around (8, 8).
                moveTo(8f, 1f)
                arcTo(7f, 7f, 0f, true, true, 8f, 15f)
                arcTo(7f, 7f, 0f, true, true, 8f, 1f)
                close()
                // The bar and the dot of the exclamation mark.
                moveTo(7.25f, 4f)
                lineTo(8.75f, 4f)
                lineTo(8.75f, 9f)
                lineTo(7.25f, 9f)
                close()
                moveTo(7.25f, 10.5f)
                lineTo(8.75f, 10.5f)
                lineTo(8.75f, 12f)
                lineTo(7.25f, 12f)
                close()
            }
        }.build()
    }
}
