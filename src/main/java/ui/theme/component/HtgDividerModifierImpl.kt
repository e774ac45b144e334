/*
 * Wraps a Compose Modifier so it can serve as a SizeModifier2, whose companion delegates to one
 * holding an empty Modifier; equality follows only the wrapped modifier.
 */
package ui.theme.component

import androidx.compose.ui.Modifier
import ui.modifier.ComposeModifierWrapper
import ui.modifier.ModifierWrapper

internal class HtgDividerModifierImpl(
    override val composeModifier: Modifier = Modifier,
) : SizeModifier2, ComposeModifierWrapper {

    /**
     * The hash comes only from the wrapped modifier, matching equals, so equal wrappers hash
     * alike.
     */
    public override fun hashCode(): Int {
        return composeModifier.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HtgDividerModifierImpl) return false

        if (composeModifier != other.composeModifier) return false

        return true
    }

    public override fun toString(): String {
        return "HtgDividerModifierImpl(composeModifier=$composeModifier)"
    }

    /**
     * Builds a new wrapper and leaves this one unchanged.
     */
    public override fun withComposeModifier(newComposeModifier: Modifier): ModifierWrapper {
        return HtgDividerModifierImpl(newComposeModifier)
    }

    public fun getModifier(): Modifier {
        return composeModifier
    }
}
