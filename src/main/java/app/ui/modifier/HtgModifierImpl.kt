package app.ui.modifier

import androidx.compose.ui.Modifier
import ui.modifier.ComposeModifierWrapper
import ui.modifier.ModifierWrapper

/**
 * [HtgModifier] backed by a Compose [Modifier]; the operations come from the interface defaults.
 */
internal data class HtgModifierImpl(
    override val composeModifier: Modifier = Modifier
) : HtgModifier, ComposeModifierWrapper {

    override fun withComposeModifier(newComposeModifier: Modifier): ModifierWrapper =
        HtgModifierImpl(newComposeModifier)

    /** This wrapper is its own holder. */
    override fun unwrap(): Any = this
}
