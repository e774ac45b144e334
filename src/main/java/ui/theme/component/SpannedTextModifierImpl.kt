/*
 * Holds the Compose Modifier behind a SpannedTextModifier, and each change builds a new instance
 * carrying the updated modifier instead of altering this one.
 */
package ui.theme.component

import androidx.compose.ui.Modifier
import ui.modifier.ComposeModifierWrapper
import ui.modifier.ModifierWrapper

internal data class SpannedTextModifierImpl(
    override val composeModifier: Modifier = Modifier
) : SpannedTextModifier, ComposeModifierWrapper {
    override fun withComposeModifier(newComposeModifier: Modifier): ModifierWrapper =SpannedTextModifierImpl(newComposeModifier)

}
