/*
 * Wraps a Compose Modifier immutably: withComposeModifier returns a new instance holding the given
 * modifier, and the default starts from the empty Modifier.
 */
package ui.theme.component

import androidx.compose.ui.Modifier
import ui.modifier.ComposeModifierWrapper
import ui.modifier.ModifierWrapper

internal data class TabModifierImpl(override val composeModifier: Modifier =
    Modifier) :
    TabModifier, ComposeModifierWrapper {

    override fun withComposeModifier(newComposeModifier: Modifier): ModifierWrapper =
        TabModifierImpl(newComposeModifier)

    /**
     * Delegates by name to ComposeModifierWrapper's own info implementation.
     */
    override fun info(): Any = super<ComposeModifierWrapper>.info()

    override fun toString(): String = "HtgTabModifierImpl(composeModifier=$composeModifier)"
}
