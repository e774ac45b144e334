package ui.theme.component

import ui.modifier.FocusRequesterScope
import ui.modifier.OnGloballyPositionedModifier
import ui.modifier.PaddingModifier
import ui.modifier.SizeModifier

/**
 * Modifier scope offering size, padding and focus functions; the companion delegates them to a default implementation.
 */
interface FocusableSizingModifier :
    SizeModifier<FocusableSizingModifier>,
    PaddingModifier<FocusableSizingModifier>,
    FocusRequesterScope<FocusableSizingModifier>,
    OnGloballyPositionedModifier<FocusableSizingModifier> {
    /**
     * The companion forwards every size, padding, focus and positioning member to a single
     * FocusableSizingModifierImpl, created once with the companion.
     */
    companion object : FocusableSizingModifier by FocusableSizingModifierImpl()
}
