/*
 * Wraps Lottie's Compose animation, forwarding composition, progress and rendering options from a
 * LottieProperties bundle, and adds image semantics when a description is given.
 */
package ui.theme.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics

@Composable
fun LottieAnimation(
    properties: LottieProperties,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
) {
    // Fully qualified call to lottie's overload taking composition and progress, so it does not recurse
    // into this wrapper.
    com.airbnb.lottie.compose.LottieAnimation(
        composition = properties.composition,
        progress = properties.progress,
        modifier = modifier.then(
            if (contentDescription != null) {
                // Appended after the caller's modifier through then, so accessibility services
                // announce the animation as an image with the supplied description.
                Modifier.semantics {
                    this.contentDescription = contentDescription
                    this.role = Role.Image
                }
            } else {
                // With no description, chaining the plain Modifier leaves the caller's modifier as
                // it is, so no semantics are added.
                Modifier
            }
        ),
        applyOpacityToLayers = properties.applyOpacityToLayers,
        alignment = properties.alignment,
        contentScale = properties.contentScale,
        dynamicProperties = properties.dynamicProperties,
        fontMap = properties.fontMap,
        enableMergePaths = properties.enableMergePaths,
        maintainOriginalImageBounds = properties.maintainOriginalImageBounds,
        renderMode = properties.renderMode,
        asyncUpdates = properties.asyncUpdates,
        outlineMasksAndMattes = properties.outlineMasksAndMattes,
        clipToCompositionBounds = properties.clipToCompositionBounds,
    )
}
