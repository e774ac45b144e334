package ui.theme.component

import ui.modifier.SizeModifier

/**
 * Only size calls are offered here, and each returns StarSizeModifier for further chaining.
 */
interface StarSizeModifier : SizeModifier<StarSizeModifier> {
    // Default instance; every call is forwarded to an implementation wrapping an empty Modifier.
    companion object : StarSizeModifier by StarModifierImpl()
}
