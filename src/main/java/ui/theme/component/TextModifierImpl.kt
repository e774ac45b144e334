/*
 * Holds a Compose Modifier for text styling; withComposeModifier returns a new instance instead of
 * changing this one.
 */
package ui.theme.component

import androidx.compose.ui.Modifier
import ui.modifier.ComposeModifierWrapper
import ui.modifier.ModifierWrapper

internal data class TextModifierImpl(
    override val composeModifier: Modifier = Modifier
) : TextModifier,
  ComposeModifierWrapper {

    override fun withComposeModifier(newComposeModifier: Modifier): ModifierWrapper =
        TextModifierImpl(newComposeModifier)

    override fun toString(): String = "HtgTextModifierImpl(composeModifier=$composeModifier)"
}
