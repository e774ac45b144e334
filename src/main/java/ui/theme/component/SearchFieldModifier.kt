package ui.theme.component

import ui.modifier.FocusRequesterScope
import ui.modifier.OnGloballyPositionedModifier
import ui.modifier.PaddingModifier
import ui.modifier.SizeModifier

/**
 * Modifier for the search field, covering size, padding and focus.
 */
public interface SearchFieldModifier :
    SizeModifier<SearchFieldModifier>,
    PaddingModifier<SearchFieldModifier>,
    FocusRequesterScope<SearchFieldModifier>,
    OnGloballyPositionedModifier<SearchFieldModifier> {
    /**
     * Default instance, backed by an empty Compose modifier.
     */
    public companion object : SearchFieldModifier by SearchFieldModifierImpl()
}
