package ui.modifier

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.verticalScroll

interface VerticalScrollModifier : ChainedModifier {

    /**
     * Keep the ScrollState remembered across recompositions. Content is measured with unbounded
     * height.
     */
    fun VerticalScrollModifier.verticalScroll(
        state: ScrollState,
        enabled: Boolean = true,
        flingBehavior: FlingBehavior? = null,
        reverseScrolling: Boolean = false
    ): VerticalScrollModifier = updateComposeModifier { verticalScroll(state, enabled, flingBehavior, reverseScrolling) }
}
