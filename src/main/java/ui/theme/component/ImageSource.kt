package ui.theme.component

import androidx.compose.runtime.Composable

/** Where an image comes from. */
object ImageSource {
    /** An image loaded from its address. */
    object Url {
        @Composable
        fun of(url: String): ImageProvider = ImageProvider.AsyncImageProvider.fromUrl(url)
    }
}
