package app.ui.modifier

import androidx.compose.ui.Modifier
import ui.modifier.ComposeModifierWrapper
import ui.modifier.ModifierWrapper
import ui.modifier.PaddingModifier
import ui.modifier.SizeModifier
import ui.modifier.WindowInsetsModifier

/**
 * Modifier of a lazy list: size, padding and window insets.
 */
interface ListModifier :
    SizeModifier<ListModifier>,
    PaddingModifier<ListModifier>,
    WindowInsetsModifier<ListModifier> {
    /** Default instance around an empty Modifier. */
    companion object : ListModifier by ListModifierImpl()
}

internal data class ListModifierImpl(
    override val composeModifier: Modifier = Modifier
) : ListModifier, ComposeModifierWrapper {
    override fun withComposeModifier(newComposeModifier: Modifier): ModifierWrapper =
        ListModifierImpl(newComposeModifier)
}
