/*
 * Holds the Compose modifier behind ModifierBuilder chains, starting from the empty Modifier.
 * withComposeModifier returns a new instance with the given modifier instead of changing this one.
 */
package ui.theme.component

import androidx.compose.ui.Modifier
import ui.modifier.ComposeModifierWrapper
import ui.modifier.ModifierWrapper

/** Holder of the Compose modifier behind [ModifierBuilder] chains. */
internal data class ModifierBuilderImpl(
    override val composeModifier: Modifier = Modifier
) : ModifierBuilder,
  ComposeModifierWrapper {

    override fun withComposeModifier(newComposeModifier: Modifier): ModifierWrapper =
        ModifierBuilderImpl(newComposeModifier)
}
