package ui.modifier

import androidx.compose.foundation.layout.aspectRatio

interface AspectRatioScope<T : ModifierWrapper> : ChainedModifier {
    /**
     * Sizes the content to width / height = [ratio].
     */
    fun T.aspectRatio(ratio: Float, matchHeightConstraintsFirst: Boolean = false): T =
        updateComposeModifier { aspectRatio(ratio, matchHeightConstraintsFirst) }
}
