package ui.theme.component

import ui.modifier.PaddingModifier
import ui.modifier.SizeModifier

/**
 * Modifier for text fields, covering size and padding.
 */
public interface TextFieldModifier2 :
    SizeModifier<TextFieldModifier2>,
    PaddingModifier<TextFieldModifier2> {
    /**
     * Default instance, delegating to [ButtonModifierImpl].
     */
    public companion object : TextFieldModifier2 by ButtonModifierImpl()
}
