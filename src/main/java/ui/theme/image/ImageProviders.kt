package ui.theme.image

import androidx.compose.runtime.Composable
import icons.IconProvider2
import ui.theme.component.ImageProvider

/** This icon's vector, as an image. */
@Composable
fun IconProvider2.toImageProvider(): ImageProvider = ImageProvider.ImageVectorImageProvider(getVector())
