package ui.theme.component

import ui.modifier.BackgroundScope
import ui.modifier.ClickableScope
import ui.modifier.GraphicsLayerScope2
import ui.modifier.LayoutScope
import ui.modifier.PaddingModifier
import ui.modifier.SizeModifier

/**
 * Modifier of text components. The companion wraps an empty Modifier, so `TextModifier` itself
 * starts a chain.
 */
interface TextModifier :
    SizeModifier<TextModifier>,
    PaddingModifier<TextModifier>,
    BackgroundScope<TextModifier>,
    ClickableScope<TextModifier>,
    GraphicsLayerScope2<TextModifier>,
    LayoutScope {
    companion object : TextModifier by TextModifierImpl()
}
