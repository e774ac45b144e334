package ui.theme.component

import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector

/** What [AppIcon] draws, resolved from an icon asset. */
sealed class IconProvider {
    data class ImageVectorProvider(val imageVector: ImageVector) : IconProvider()

    data class PainterProvider(val painter: Painter) : IconProvider()

    /** A Lottie animation; it keeps its own colors. */
    data class ResourceProvider(val resource: LottieProperties) : IconProvider()
}
