package ui.theme.component

import androidx.compose.ui.Modifier
import ui.modifier.ComposeModifierWrapper
import ui.modifier.ModifierWrapper

// Sizing, padding and focus behaviour comes from the interfaces' default implementations.
internal data class HtgTextFieldModifierImpl(
    override val composeModifier: Modifier = Modifier
) : FocusableSizingModifier, ComposeModifierWrapper {

    /**
     * Rebuilds as the text-field type, so the focusable sizing behaviour survives each chained
     * Modifier change.
     */
    override fun withComposeModifier(newComposeModifier: Modifier): ModifierWrapper =
        HtgTextFieldModifierImpl(composeModifier = newComposeModifier)
}
