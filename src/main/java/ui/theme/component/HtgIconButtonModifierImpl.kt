/*
 * Backs HtgIconButtonModifier with an immutable data class that holds one Compose Modifier.
 */
package ui.theme.component

import androidx.compose.ui.Modifier
import ui.modifier.ComposeModifierWrapper

internal data class HtgIconButtonModifierImpl(override val composeModifier: Modifier = Modifier) :
    HtgIconButtonModifier, ComposeModifierWrapper {
    override fun toString() = "HtgIconButtonModifierImpl(composeModifier=$composeModifier)"

    /**
     * Builds a new instance instead of changing this one, so the shared companion default is never
     * altered.
     */
    override fun withComposeModifier(newComposeModifier: Modifier) =
        HtgIconButtonModifierImpl(newComposeModifier)
}
