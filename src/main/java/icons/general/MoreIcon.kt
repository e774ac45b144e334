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
 * Three horizontal dots on a 16x16 viewport, the more (overflow) icon.
 */
class MoreIcon : IconProvider2, IconProvider {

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
            name = "More",
            defaultWidth = 16.dp,
            defaultHeight = 16.dp,
            viewportWidth = 16f,
            viewportHeight = 16f
        ).apply {
            path(fill = SolidColor(tint), pathFillType = PathFillType.EvenOdd) {
                // Three dots of radius 1.5 in a row, centred vertically.
                for (cx in listOf(3f, 8f, 13f)) {
                    moveTo(cx - 1.5f, 8f)
                    arcTo(1.5f, 1.5f, 0f, true, true, cx + 1.5f, 8f)
                    arcTo(1.5f, 1.5f, 0f, true, true, cx - 1.5f, 8f)
                    close()
                }
            }
        }.build()
    }
}
