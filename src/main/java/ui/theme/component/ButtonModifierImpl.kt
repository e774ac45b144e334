package ui.theme.component

import androidx.compose.ui.Modifier
import ui.modifier.ComposeModifierWrapper
import ui.modifier.ModifierWrapper

/**
 * The [TextFieldModifier2] holding a Compose modifier; every change builds a new instance.
 */
internal data class ButtonModifierImpl(
    override val composeModifier: Modifier = Modifier
) : TextFieldModifier2, ComposeModifierWrapper {

    override fun withComposeModifier(newComposeModifier: Modifier): ModifierWrapper =
        ButtonModifierImpl(newComposeModifier)
}
