/*
 * Models the kinds of image source a component can draw as a sealed hierarchy, so a when over a
 * provider can be exhaustive. Most cases wrap a value already in hand. The asynchronous case
 * instead carries a Coil loader, a state transform and an optional error callback, and it offers a
 * composable factory that builds it from a URL.
 */
package ui.theme.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import coil.Coil
import coil.ImageLoader
import coil.compose.AsyncImagePainter

sealed class ImageProvider {

    data class BitmapImageProvider(
        val imageBitmap: ImageBitmap,
        val filterQuality: FilterQuality
    ) : ImageProvider()

    data class ImageVectorImageProvider(
        val imageVector: ImageVector
    ) : ImageProvider()

    data class LottieImageProvider(
        val htgLottieProperties: LottieProperties
    ) : ImageProvider()

    data class PainterImageProvider(
        val painter: Painter
    ) : ImageProvider()

    /**
     * Unlike the other cases this is a plain class, so two instances are equal only when they are
     * the same object.
     */
    class AsyncImageProvider(
        val model: AsyncImageModel,
        val imageLoader: ImageLoader,
        val transform: (AsyncImagePainter.State) -> AsyncImagePainter.State,
        val onError: ((AsyncImagePainter.State) -> Unit)?,
        val filterQuality: FilterQuality
    ) : ImageProvider() {

        companion object {

            /**
             * Composable because the default loader reads LocalContext.current. The URL is wrapped
             * in AsyncImageModel.Data, and the default transform is Coil's DefaultTransform.
             */
            @Composable
            fun fromUrl(
                url: String,
                transform: (AsyncImagePainter.State) -> AsyncImagePainter.State = AsyncImagePainter.DefaultTransform,
                onError: ((AsyncImagePainter.State) -> Unit)? = null,
                imageLoader: ImageLoader = Coil.imageLoader(LocalContext.current),
                filterQuality: FilterQuality = DrawScope.DefaultFilterQuality
            ): AsyncImageProvider {
                return AsyncImageProvider(
                    AsyncImageModel.Data(url),
                    imageLoader,
                    transform,
                    onError,
                    filterQuality
                )
            }

        }

        sealed class AsyncImageModel {

            data class Data(
                val data: Any
            ) : AsyncImageModel()

        }

    }

}
