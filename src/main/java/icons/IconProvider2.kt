package icons

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * A single-tone icon, drawn in the current icon tint.
 */
interface IconProvider2 {
    @Composable
    fun getVector(): ImageVector
}
