package app.ui.modifier

import androidx.compose.ui.Modifier
import ui.modifier.ComposeModifierWrapper
import ui.modifier.ModifierWrapper

/**
 * [CombinedLocaleFactory] backed by a Compose [Modifier]; the operations come from the interface
 * defaults.
 */
internal data class CombinedLocaleFactoryImpl(
    override val composeModifier: Modifier = Modifier
) : CombinedLocaleFactory, ComposeModifierWrapper {

    override fun withComposeModifier(newComposeModifier: Modifier): ModifierWrapper =
        CombinedLocaleFactoryImpl(newComposeModifier)
}
