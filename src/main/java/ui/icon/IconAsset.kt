package ui.icon

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * An icon that [ui.theme.component.AppIcon] can draw. Assets that are also a
 * [shared.compose.VectorSource] or a Lottie animation are drawn as such; the others by their
 * [imageVector].
 */
interface IconAsset {
    val imageVector: ImageVector
        @Composable get
}
