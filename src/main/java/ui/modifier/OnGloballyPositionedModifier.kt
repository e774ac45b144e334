package ui.modifier

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned

interface OnGloballyPositionedModifier : ChainedModifier {
    /**
     * The callback runs after layout whenever the global position may have changed.
     */
    fun OnGloballyPositionedModifier.onGloballyPositioned(
        onGloballyPositioned: (LayoutCoordinates) -> Unit
    ): OnGloballyPositionedModifier {
        return updateModifier {
            it.onGloballyPositioned(onGloballyPositioned)
        }
    }
}
