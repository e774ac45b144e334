/*
 * Layer and drawing calls for a wrapper chain of type T. Each method appends alpha, a clip or a
 * graphics layer to the wrapped Compose modifier through updateComposeModifier and returns a new
 * T, so a shared wrapper is never changed. graphicsLayerFull maps named, defaulted arguments onto
 * Compose's positional graphicsLayer call.
 */
package ui.modifier

import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.DefaultCameraDistance
import androidx.compose.ui.graphics.DefaultShadowColor
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.RenderEffect
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer

interface GraphicsLayerScope2<T : ModifierWrapper> : ChainedModifier {
    /**
     * Inside the lambda the innermost receiver is Modifier, so alpha(alpha) resolves to Compose's
     * Modifier.alpha and not back to this method.
     */
    fun T.alpha(alpha: Float): T = updateComposeModifier { alpha(alpha) }

    /**
     * The clip applies to what the chain adds after it, so clip before background to round the
     * background too.
     */
    fun T.clip(shape: Shape): T = updateComposeModifier { clip(shape) }

    /** A layer whose properties [block] sets; it runs again whenever a state it reads changes. */
    fun T.graphicsLayer(block: GraphicsLayerScope.() -> Unit): T = updateComposeModifier { graphicsLayer(block) }

    /**
     * Every parameter defaults to Compose's graphicsLayer default, so callers name only what they
     * change.
     */
    fun T.graphicsLayerFull(
        scaleX: Float = 1f,
        scaleY: Float = 1f,
        alpha: Float = 1f,
        translationX: Float = 0f,
        translationY: Float = 0f,
        shadowElevation: Float = 0f,
        rotationX: Float = 0f,
        rotationY: Float = 0f,
        rotationZ: Float = 0f,
        cameraDistance: Float = DefaultCameraDistance,
        transformOrigin: TransformOrigin = TransformOrigin.Center,
        shape: Shape = RectangleShape,
        clip: Boolean = false,
        renderEffect: RenderEffect? = null,
        ambientShadowColor: Color = DefaultShadowColor,
        spotShadowColor: Color = DefaultShadowColor,
        compositingStrategy: CompositingStrategy = CompositingStrategy.Auto,
    ): T = updateComposeModifier {
        // The arguments go positionally, so their order must match Compose's graphicsLayer
        // parameter list. Swapping two of the many Float values here would compile and silently
        // exchange, say, rotationX and rotationY.
        graphicsLayer(
            scaleX, scaleY, alpha, translationX, translationY, shadowElevation, rotationX, rotationY,
            rotationZ, cameraDistance, transformOrigin, shape, clip, renderEffect,
            ambientShadowColor, spotShadowColor, compositingStrategy
        )
    }
}
