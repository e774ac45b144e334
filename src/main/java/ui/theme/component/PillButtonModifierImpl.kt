/*
 * Immutable holder of the Compose Modifier that backs PillButtonModifier chains.
 */
package ui.theme.component

import androidx.compose.ui.Modifier
import ui.modifier.ComposeModifierWrapper
import ui.modifier.ModifierWrapper

internal data class PillButtonModifierImpl(
    override val composeModifier: Modifier = Modifier,
) : PillButtonModifier, ComposeModifierWrapper {
    /**
     * Each change returns a new instance wrapping the given modifier and leaves this one
     * unchanged.
     */
    override fun withComposeModifier(newComposeModifier: Modifier): ModifierWrapper =
        PillButtonModifierImpl(newComposeModifier)

    override fun toString(): String = "HtgPillButtonModifierImpl(composeModifier=$composeModifier)"
}
