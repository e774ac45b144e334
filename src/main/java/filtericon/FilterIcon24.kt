/*
 * Draws a filter-sliders icon as a Compose ImageVector and exposes one shared provider through an
 * extension property on FilterIcons. Each call of getVector builds a new vector and reads the tint
 * from localIconColors, so the icon follows the current icon colours.
 */
package filtericon

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import icons.FilterIcons
import icons.IconProvider2
import icons.localIconColors

/**
 * Filter sliders on a 24x24 viewport: three horizontal lines, each with a knob, in the icon tint.
 */
class FilterIcon24 : IconProvider2 {

    @Composable
    override fun getVector(): ImageVector {
        val tint = SolidColor(localIconColors().current.iconTint())
        return ImageVector.Builder(
            name = "Filter24",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
        ).apply {
            // Lines at y 6, 12 and 18, 1.5 units thick.
            for (y in listOf(6f, 12f, 18f)) {
                path(fill = tint) {
                    // Each line is a filled rectangle from x 3 to 21, 0.75 either side of its y;
                    // for y 6 it spans 5.25 to 6.75.
                    moveTo(3f, y - 0.75f)
                    lineTo(21f, y - 0.75f)
                    lineTo(21f, y + 0.75f)
                    lineTo(3f, y + 0.75f)
                    close()
                }
            }
            // Knobs, radius 2.5, at alternating positions along the lines.
            for ((x, y) in listOf(8f to 6f, 16f to 12f, 10f to 18f)) {
                path(fill = tint) {
                    moveTo(x - 2.5f, y)
                    // Two arcs of radius 2.5 between opposite ends of a diameter make a full
                    // circle; the knob at (8, 6) runs from x 5.5 to 10.5.
                    arcTo(2.5f, 2.5f, 0f, true, true, x + 2.5f, y)
                    arcTo(2.5f, 2.5f, 0f, true, true, x - 2.5f, y)
                    close()
                }
            }
        }.build()
    }
}

/**
 * Created once and returned by every read of filterIcon24.
 */
private val filterIcon24Instance = FilterIcon24()

val FilterIcons.filterIcon24: IconProvider2 get() = filterIcon24Instance
