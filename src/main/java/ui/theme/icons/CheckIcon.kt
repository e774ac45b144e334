/*
 * Draws the check icon as a 16 by 16 vector holding one filled disc in the primary color; the
 * secondary color goes unused.
 */
package ui.theme.icons

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import icons.HtgIcons
import icons.IconProvider

/** The check mark icon. Placeholder art: one solid disc in the primary color. */
val HtgIcons.check: IconProvider get() = CheckIcon

/**
 * A singleton with no state, so every read of HtgIcons.check returns this same provider.
 */
private object CheckIcon : IconProvider {
    @Composable
    override fun getDuotoneVector(primaryColor: Color, secondaryColor: Color): ImageVector =
        ImageVector.Builder("Check", 16.dp, 16.dp, 16f, 16f).apply {
            path(fill = SolidColor(primaryColor)) {
                // Starts at the top of a circle of radius 7 centred on (8, 8).
                moveTo(8f, 1f)
                // Two half-circle arcs, first down to (8, 15) and then back up to (8, 1), form the
                // full disc before close.
                arcTo(7f, 7f, 0f, isMoreThanHalf = true, isPositiveArc = true, x1 = 8f, y1 = 15f)
                arcTo(7f, 7f, 0f, isMoreThanHalf = true, isPositiveArc = true, x1 = 8f, y1 = 1f)
                close()
            }
        }.build()
}
