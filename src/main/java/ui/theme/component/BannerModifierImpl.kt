/*
 * Wraps a Compose Modifier as a BannerModifier. withComposeModifier returns a new instance that
 * holds the new Modifier and leaves this one unchanged.
 */
package ui.theme.component

import androidx.compose.ui.Modifier
import ui.modifier.ComposeModifierWrapper
import ui.modifier.ModifierWrapper

// The modifier operations come from the interfaces' default implementations.
internal class BannerModifierImpl(override val composeModifier: Modifier = Modifier) :
    BannerModifier,
    ComposeModifierWrapper {

    override fun withComposeModifier(newComposeModifier: Modifier): ModifierWrapper =
        BannerModifierImpl(newComposeModifier)

    /**
     * Two instances are equal when their wrapped Modifiers are equal, and hashCode uses that same
     * Modifier, so equal wrappers hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BannerModifierImpl) return false
        if (composeModifier != other.composeModifier) return false
        return true
    }

    override fun hashCode(): Int {
        return composeModifier.hashCode()
    }

    override fun toString(): String {
        return "HtgBannerModifierImpl(composeModifier=$composeModifier)"
    }
}
