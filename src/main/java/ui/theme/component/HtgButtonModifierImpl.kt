/*
 * Immutable ButtonModifier holding one Compose Modifier. withComposeModifier never mutates this
 * instance; it returns a fresh wrapper holding the new modifier.
 */
package ui.theme.component

import androidx.compose.ui.Modifier
import ui.modifier.ComposeModifierWrapper
import ui.modifier.ModifierWrapper

internal data class HtgButtonModifierImpl(
    override val composeModifier: Modifier = Modifier
) : ButtonModifier, ComposeModifierWrapper {

    override fun withComposeModifier(newComposeModifier: Modifier): ModifierWrapper = HtgButtonModifierImpl(
        composeModifier = newComposeModifier
    )

}
