package ui.theme.component

import ui.modifier.PaddingModifier
import ui.modifier.SizeModifier

/**
 * Modifier of a [button], covering size and padding. The companion wraps an empty Modifier, so
 * `ButtonModifier` itself starts a chain.
 */
interface ButtonModifier :
    SizeModifier<ButtonModifier>,
    PaddingModifier<ButtonModifier> {
    companion object : ButtonModifier by HtgButtonModifierImpl()
}
