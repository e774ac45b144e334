/*
 * Adds a chainable verticalScroll extension that forwards every argument unchanged to the Compose
 * verticalScroll through updateComposeModifier.
 */
package ui.modifier

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.verticalScroll

interface VerticalScrollModifier<T : ModifierWrapper> : ChainedModifier {

    /**
     * A null flingBehavior lets Compose fall back to its default fling.
     */
    fun T.verticalScroll(
        state: ScrollState,
        enabled: Boolean = true,
        flingBehavior: FlingBehavior? = null,
        reverseScrolling: Boolean = false
    ): T = updateComposeModifier { verticalScroll(state, enabled, flingBehavior, reverseScrolling) }
}
