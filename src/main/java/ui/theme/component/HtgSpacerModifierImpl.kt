/*
 * Immutable SpacerModifier holding one Compose Modifier. withComposeModifier returns a new
 * instance, and the default empty Modifier backs SpacerModifier's companion object.
 */
package ui.theme.component

import androidx.compose.ui.Modifier
import ui.modifier.ComposeModifierWrapper
import ui.modifier.ModifierWrapper

internal data class HtgSpacerModifierImpl(
    override val composeModifier: Modifier = Modifier
) : SpacerModifier, ComposeModifierWrapper {

    override fun withComposeModifier(newComposeModifier: Modifier): ModifierWrapper = HtgSpacerModifierImpl(
        composeModifier = newComposeModifier
    )

}
