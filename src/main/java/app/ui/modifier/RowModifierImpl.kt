package app.ui.modifier

import androidx.compose.ui.Modifier
import ui.modifier.ChainableModifier
import ui.modifier.ComposeModifierWrapper
import ui.modifier.ModifierWrapper

/**
 * Row modifier backed by a Compose [Modifier]. All modifier operations come from the
 * default implementations of the implemented interfaces.
 */
internal data class RowModifierImpl(
    override val composeModifier: Modifier = Modifier
) : ChainableModifier, ComposeModifierWrapper {

    /**
     * Returns a new instance rather than changing this one, so every chained call yields its own
     * modifier.
     */
    override fun withComposeModifier(newComposeModifier: Modifier): ModifierWrapper =
        RowModifierImpl(newComposeModifier)
}
