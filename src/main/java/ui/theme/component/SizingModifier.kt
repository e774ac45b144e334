package ui.theme.component

import ui.modifier.PaddingModifier
import ui.modifier.SizeModifier

/**
 * Modifier scope offering size and padding functions; the companion delegates them to a default implementation.
 */
interface SizingModifier : SizeModifier<SizingModifier>, PaddingModifier<SizingModifier> {
    /**
     * Every call on the companion goes to one SizingModifierImpl, created once with the companion.
     */
    companion object : SizingModifier by HtgIconModifierImpl() {
        /** The empty modifier, as a default parameter value. */
        val DEFAULT: SizingModifier = HtgIconModifierImpl()
    }
}
