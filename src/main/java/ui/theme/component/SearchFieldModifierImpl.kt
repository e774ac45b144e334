/*
 * Wraps a Compose Modifier as a SearchFieldModifier; equality and hash depend only on the wrapped
 * modifier, so two wrappers of equal modifiers compare equal.
 */
package ui.theme.component

import androidx.compose.ui.Modifier
import ui.modifier.ComposeModifierWrapper
import ui.modifier.ModifierWrapper

/**
 * [SearchFieldModifier] that wraps a Compose [Modifier].
 */
internal class SearchFieldModifierImpl(
	override val composeModifier: Modifier = Modifier,
) : SearchFieldModifier,
	ComposeModifierWrapper {
	override fun toString(): String = "HtgSearchFieldModifierImpl(composeModifier=$composeModifier)"

	override fun equals(other: Any?): Boolean {
		if (this === other) {
			return true
		}
		if (other !is SearchFieldModifierImpl) {
			return false
		}
		if (composeModifier != other.composeModifier) {
			return false
		}
		return true
	}

	override fun hashCode(): Int = composeModifier.hashCode()

	/**
	 * Builds a fresh wrapper instead of changing this one, so each instance stays fixed once
	 * created.
	 */
	override fun withComposeModifier(newComposeModifier: Modifier): ModifierWrapper =
		SearchFieldModifierImpl(newComposeModifier)
}
