/*
 * Picks an image composable for each ImageProvider variant: bitmap, vector, painter, Coil async
 * model or Lottie animation. Every branch shares one converted modifier and the caller's
 * alignment, scaling, alpha and color filter. ProvideImageLoader separately rebuilds Coil's
 * process-wide loader, and two extension getters wrap Lottie animations and resource ids as
 * providers.
 */
package ui.theme.component

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.Coil
import coil.compose.AsyncImage
import coil.transition.CrossfadeTransition
import ui.modifier.extractModifier
import ui.theme.foundation.AppLottieAnimation
import androidx.compose.ui.res.painterResource as themedPainterResource

/**
 * Renders the image described by [imageProvider], picking the matching image composable
 * for bitmaps, vectors, painters, asynchronously loaded models and Lottie animations.
 */
@Composable
fun AppImage(
	imageProvider: ImageProvider,
	modifier: StyleModifier = StyleModifier.instance,
	contentDescription: String? = null,
	alignment: Alignment = Alignment.Center,
	contentScale: ContentScale = ContentScale.Fit,
	alpha: Float = 1f,
	colorFilter: ColorFilter? = null,
) {
	// The StyleModifier is converted to a Compose modifier once, before branching, so every
	// variant applies the same modifier.
	val composedModifier = extractModifier(modifier = modifier)
	when (imageProvider) {
		is ImageProvider.BitmapImageProvider -> {
			// Only the bitmap and async branches pass the provider's filterQuality; the vector and
			// painter overloads are called without it.
			Image(
				bitmap = imageProvider.imageBitmap,
				contentDescription = contentDescription,
				modifier = composedModifier,
				alignment = alignment,
				contentScale = contentScale,
				alpha = alpha,
				colorFilter = colorFilter,
				filterQuality = imageProvider.filterQuality,
			)
		}

		is ImageProvider.ImageVectorImageProvider -> Image(
			imageVector = imageProvider.imageVector,
			contentDescription = contentDescription,
			modifier = composedModifier,
			alignment = alignment,
			contentScale = contentScale,
			alpha = alpha,
			colorFilter = colorFilter
		)

		is ImageProvider.PainterImageProvider -> {
			Image(
				painter = imageProvider.painter,
				contentDescription = contentDescription,
				modifier = composedModifier,
				alignment = alignment,
				contentScale = contentScale,
				alpha = alpha,
				colorFilter = colorFilter
			)
		}

		is ImageProvider.AsyncImageProvider -> {
			// As an expression, this when compiles only because Data is the single model variant,
			// and its payload is what Coil receives as the model.
			val data = when (val model = imageProvider.model) {
				is ImageProvider.AsyncImageProvider.AsyncImageModel.Data -> model.data
			}
			// Coil calls onState on every load-state change, so imageProvider.onError receives
			// each state, not just failures.
			AsyncImage(
				model = data,
				contentDescription = contentDescription,
				imageLoader = imageProvider.imageLoader,
				modifier = composedModifier,
				transform = imageProvider.transform,
				onState = imageProvider.onError,
				alignment = alignment,
				contentScale = contentScale,
				alpha = alpha,
				colorFilter = colorFilter,
				filterQuality = imageProvider.filterQuality,
			)
		}

		is ImageProvider.LottieImageProvider -> {
			LottieAnimation(
				properties = imageProvider.htgLottieProperties,
				modifier = composedModifier,
				contentDescription = contentDescription,
			)
		}
	}
}

/**
 * Replaces the shared image loader with one that has an extra decoder and crossfade transitions.
 */
@Composable
fun ProvideImageLoader() {
	val context = LocalContext.current
	// Keyed on the context, so the loader is rebuilt whenever the composition's context changes.
	LaunchedEffect(context) {
		// newBuilder starts from the current loader, keeping its existing settings while adding
		// the component and the crossfade.
		val imageLoader = Coil.imageLoader(context)
		// Replaces the shared loader, so it affects every later Coil load, including AsyncImage
		// calls that are given no explicit loader.
		Coil.setImageLoader(
			imageLoader.newBuilder()
				.components {
					add(n.s_2.b_2())
				}
				.transitionFactory(CrossfadeTransition.Factory())
				.build()
		)
	}
}

val AppLottieAnimation.lottieImageProvider: ImageProvider.LottieImageProvider
	@Composable
	get() {
		// A new provider is built on each read, without remember.
		return ImageProvider.LottieImageProvider(htgLottieProperties = this.htgLottieProperties)
	}

val Int.painterImageProvider: ImageProvider.PainterImageProvider
	@Composable
	get() {
		// The receiver is passed to painterResource as a drawable resource id.
		val painter = themedPainterResource(this)
		// Keyed on the painter, so recompositions reuse the same provider for as long as the
		// painter stays the same.
		return remember(painter) {
			ImageProvider.PainterImageProvider(painter)
		}
	}
