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
 * A filled triangle with an exclamation mark cut out, on a 16x16 viewport.
 */
class WarningIcon : IconProvider2 {

    @Composable
    override fun getVector(): ImageVector = getCustomizableVector()

    /** The tint defaults to the current icon colors' default color. */
    @Composable
    fun getCustomizableVector(tint: Color = localIconColors().current.iconTint()): ImageVector {
        return ImageVector.Builder(
            name = "Warning",
            defaultWidth = 16.dp,
            defaultHeight = 16.dp,
            viewportWidth = 16f,
            viewportHeight = 16f
        ).apply {
            path(fill = SolidColor(tint), pathFillType = PathFillType.EvenOdd) {
                // Triangle pointing up.
                moveTo(8f, 1f)
                lineTo(15.5f, 14.5f)
                lineTo(0.5f, 14.5f)
                close()
                // The bar and the dot of the exclamation mark.
                moveTo(7.25f, 5.5f)
                lineTo(8.75f, 5.5f)
                lineTo(8.75f, 10f)
                lineTo(7.25f, 10f)
                close()
                moveTo(7.25f, 11.25f)
                lineTo(8.75f, 11.25f)
                lineTo(8.75f, 12.75f)
                lineTo(7.25f, 12.75f)
                close()
            }
        }.build()
    }
}
