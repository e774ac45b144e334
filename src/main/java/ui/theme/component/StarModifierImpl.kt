/*
 * Immutable wrapper around a Compose Modifier. withComposeModifier builds a new instance instead
 * of changing this one. Equality and the hash depend only on the wrapped modifier.
 */
package ui.theme.component

import androidx.compose.ui.Modifier
import ui.modifier.ComposeModifierWrapper
import ui.modifier.ModifierWrapper

class StarModifierImpl(override val composeModifier: Modifier = Modifier) :
    StarModifier, ComposeModifierWrapper {

    override fun withComposeModifier(newComposeModifier: Modifier): ModifierWrapper {
        return StarModifierImpl(newComposeModifier)
    }

    override fun toString(): String {
        return "HtgStarModifierImpl(composeModifier=$composeModifier)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StarModifierImpl) return false

        if (composeModifier != other.composeModifier) return false

        return true
    }

    override fun hashCode(): Int {
        return composeModifier.hashCode()
    }
}
