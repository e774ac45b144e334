/*
 * Draws the confirmation icon as a vector built during composition. The fill uses the caller's
 * first tone, and the extension property exposes it on TordaRix.
 */
package ui.icons.duotone

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import icons.IconProvider
import tordarix.TordaRix

/** The confirmation icon; placeholder art: a solid disc in the first tone on a 24x24 viewport. */
private object ConfirmationIcon : IconProvider {
    /**
     * The second tone is unused, so only primaryColor affects the result.
     */
    @Composable
    override fun getDuotoneVector(primaryColor: Color, secondaryColor: Color): ImageVector = ImageVector.Builder(
        name = "Confirmation", defaultWidth = 24.dp, defaultHeight = 24.dp, viewportWidth = 24f, viewportHeight = 24f,
    ).apply {
        // A single path filled with the first tone.
        path(fill = SolidColor(primaryColor)) {
            // Starts at the disc's top point, centre (12, 12) minus radius 11.
            moveTo(12f, 1f)
            // The end point is 0.01 short of the start, because an arc whose end equals its start
            // draws nothing; the large-arc flag makes it go nearly the whole way round.
            arcTo(11f, 11f, 0f, true, true, 11.99f, 1f)
            close()
        }
    }.build()
}

/**
 * Every read returns the same object.
 */
val TordaRix.confirmation: IconProvider get() = ConfirmationIcon
