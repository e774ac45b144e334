/*
 * Chainable wrapper for the Compose zIndex modifier.
 */
package ui.modifier

import androidx.compose.ui.zIndex

interface ZIndexModifier<T : ModifierWrapper> : ChainedModifier {

    fun T.zIndex(
        zIndex: Float
    ): T = updateComposeModifier { this.zIndex(zIndex) }
}
