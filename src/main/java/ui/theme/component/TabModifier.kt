package ui.theme.component

import ui.modifier.SizeModifier

/**
 * Size modifier typed to TabModifier; its companion serves as the default instance.
 */
interface TabModifier : SizeModifier<TabModifier> {

    // Entry point: size modifiers applied to a wrapper around the empty Modifier.
    companion object : TabModifier by TabModifierImpl()
}
