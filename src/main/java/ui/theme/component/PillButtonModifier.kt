package ui.theme.component

import ui.modifier.SizeModifier

public interface PillButtonModifier : SizeModifier<PillButtonModifier> {
    /**
     * The companion delegates to an instance with an empty modifier, so PillButtonModifier itself
     * starts a chain.
     */
    public companion object : PillButtonModifier by PillButtonModifierImpl() {
        /** The companion itself, for callers that start a chain from `PillButtonModifier.DEFAULT`. */
        val DEFAULT: PillButtonModifier get() = this
    }
}
