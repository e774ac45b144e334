/*
 * Bundles a Lottie composition with the settings used to draw it into one immutable value that
 * also acts as a LottieSource. Because resolve returns the instance itself, any code that accepts
 * a LottieSource can take these properties directly, with no further lookup.
 */
package ui.theme.component

import com.airbnb.lottie.AsyncUpdates
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.RenderMode
import com.airbnb.lottie.compose.LottieDynamicProperties
import android.graphics.Typeface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.ContentScale
import ui.theme.foundation.LottieSource

/**
 * The composition may be null. Progress is a function rather than a number, so each read can give
 * a new position. Data-class equality compares that function with ==, so two instances holding
 * different lambda objects are unequal even when every other field matches.
 */
data class LottieProperties(
    val composition: LottieComposition?,
    val progress: () -> Float,
    val outlineMasksAndMattes: Boolean = false,
    val applyOpacityToLayers: Boolean = false,
    val enableMergePaths: Boolean = false,
    val renderMode: RenderMode = RenderMode.AUTOMATIC,
    val maintainOriginalImageBounds: Boolean = false,
    val dynamicProperties: LottieDynamicProperties? = null,
    val alignment: Alignment = Alignment.Center,
    val contentScale: ContentScale = ContentScale.Fit,
    val clipToCompositionBounds: Boolean = true,
    val fontMap: Map<String, Typeface>? = null,
    val asyncUpdates: AsyncUpdates = AsyncUpdates.AUTOMATIC,
) : LottieSource {

    /**
     * Already resolved: this returns the same instance and builds or loads nothing.
     */
    @Composable
    override fun resolve(): LottieProperties = this

    override fun toString(): String {
        // Replaces the generated string to change its prefix. Fields appear in declaration order,
        // and progress prints as the function object, not its current value.
        return "HtgLottieProperties(" +
                "composition=$composition, " +
                "progress=$progress, " +
                "outlineMasksAndMattes=$outlineMasksAndMattes, " +
                "applyOpacityToLayers=$applyOpacityToLayers, " +
                "enableMergePaths=$enableMergePaths, " +
                "renderMode=$renderMode, " +
                "maintainOriginalImageBounds=$maintainOriginalImageBounds, " +
                "dynamicProperties=$dynamicProperties, " +
                "alignment=$alignment, " +
                "contentScale=$contentScale, " +
                "clipToCompositionBounds=$clipToCompositionBounds, " +
                "fontMap=$fontMap, " +
                "asyncUpdates=$asyncUpdates" +
                ")"
    }
}
