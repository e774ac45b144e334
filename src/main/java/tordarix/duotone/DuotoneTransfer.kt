package tordarix.duotone

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import icons.IconProvider
import tordarix.TordaRix

/**
 * Transfer icon on a 24x24 viewport: two opposite arrows, one above the other, in the first color
 * over a round base in the second color.
 */
class DuotoneTransfer : IconProvider {

    @Composable
    override fun getDuotoneVector(color: Color, secondaryColor: Color): ImageVector = ImageVector.Builder(
        name = "DuotoneTransfer",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f
    ).apply {
        // The base is painted first, so the arrows cover it.
        path(fill = SolidColor(secondaryColor)) {
            moveTo(12f, 2f)
            arcTo(10f, 10f, 0f, true, true, 12f, 22f)
            arcTo(10f, 10f, 0f, true, true, 12f, 2f)
            close()
        }
        // Upper arrow, pointing right.
        path(fill = SolidColor(color)) {
            moveTo(6f, 8.25f)
            lineTo(15.19f, 8.25f)
            lineTo(13.47f, 6.53f)
            lineTo(14.53f, 5.47f)
            lineTo(18.06f, 9f)
            lineTo(14.53f, 12.53f)
            lineTo(13.47f, 11.47f)
            lineTo(15.19f, 9.75f)
            lineTo(6f, 9.75f)
            close()
        }
        // Lower arrow, pointing left.
        path(fill = SolidColor(color)) {
            moveTo(18f, 15.75f)
            lineTo(8.81f, 15.75f)
            lineTo(10.53f, 17.47f)
            lineTo(9.47f, 18.53f)
            lineTo(5.94f, 15f)
            lineTo(9.47f, 11.47f)
            lineTo(10.53f, 12.53f)
            lineTo(8.81f, 14.25f)
            lineTo(18f, 14.25f)
            close()
        }
    }.build()
}

private var transferIcon: DuotoneTransfer? = null

/** Built on the first read, then the same instance is returned on every later read. */
val TordaRix.transfer: DuotoneTransfer
    get() = transferIcon ?: DuotoneTransfer().also { transferIcon = it }
