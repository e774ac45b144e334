package ui.theme.component

import ui.modifier.SizeModifier

/**
 * The companion lets callers start a chain from SpacerModifier itself.
 */
public interface SpacerModifier : SizeModifier<SpacerModifier> {

    // Shared instance that wraps an empty Modifier.
    public companion object : SpacerModifier by HtgSpacerModifierImpl()

}
