/*
 * Holds a Compose Modifier for image styling; withComposeModifier returns a new instance instead
 * of changing this one.
 */
package ui.theme.component

import androidx.compose.ui.Modifier
import ui.modifier.ComposeModifierWrapper
import ui.modifier.ModifierWrapper

internal data class ImageModifierImpl(
    override val composeModifier: Modifier = Modifier
) : StyleModifier,
  ComposeModifierWrapper {

    override fun withComposeModifier(newComposeModifier: Modifier): ModifierWrapper =
        ImageModifierImpl(newComposeModifier)

    override fun toString(): String = "HtgImageModifierImpl(composeModifier=$composeModifier)"
}
