package icons

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * A two-tone icon, drawn in the colors the caller passes.
 */
interface IconProvider {
    @Composable
    fun getDuotoneVector(primaryColor: Color, secondaryColor: Color): ImageVector
}
