/*
 * Lets a wrapper type register a callback that receives its LayoutCoordinates whenever its global
 * position may have changed, chained onto the holder's modifier.
 */
package ui.modifier

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned

interface OnGloballyPositionedModifier<T : ModifierWrapper> : ChainedModifier {
    fun T.onGloballyPositioned(
        onGloballyPositioned: (LayoutCoordinates) -> Unit
    ): T {
        return updateModifier {
            it.onGloballyPositioned(onGloballyPositioned)
        }
    }
}
