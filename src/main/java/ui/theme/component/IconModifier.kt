package ui.theme.component

import androidx.compose.ui.Modifier
import ui.modifier.ComposeModifierWrapper
import ui.modifier.ModifierWrapper

// Sizing and padding behaviour comes from the interfaces' default implementations.
internal data class HtgIconModifierImpl(
    override val composeModifier: Modifier = Modifier
) : SizingModifier, ComposeModifierWrapper {
    /**
     * Returns a new instance rather than altering this one, so earlier wrappers keep their
     * Modifier.
     */
    override fun withComposeModifier(newComposeModifier: Modifier): ModifierWrapper =
        HtgIconModifierImpl(composeModifier = newComposeModifier)
}
