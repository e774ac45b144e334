package ui.theme.component

import ui.modifier.PaddingModifier
import ui.modifier.SizeModifier

/**
 * Size and padding calls both return SizeModifier2, so they can be chained in any order.
 */
interface SizeModifier2 : SizeModifier<SizeModifier2>, PaddingModifier<SizeModifier2> {
    // Default instance; every call is forwarded to an implementation wrapping an empty Modifier.
    companion object : SizeModifier2 by HtgDividerModifierImpl()
}
