package ui.modifier

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.windowInsetsPadding

interface WindowInsetsModifier : ChainedModifier {
    /**
     * Marks the insets as consumed for descendants without adding any padding here.
     */
    fun WindowInsetsModifier.consumeWindowInsets(insets: WindowInsets): WindowInsetsModifier = updateComposeModifier { consumeWindowInsets(insets) }
    fun WindowInsetsModifier.imePadding(): WindowInsetsModifier = updateComposeModifier { imePadding() }
    fun WindowInsetsModifier.navigationBarsPadding(): WindowInsetsModifier = updateComposeModifier { navigationBarsPadding() }
    fun WindowInsetsModifier.statusBarsPadding(): WindowInsetsModifier = updateComposeModifier { statusBarsPadding() }
    fun WindowInsetsModifier.systemBarsPadding(): WindowInsetsModifier = updateComposeModifier { systemBarsPadding() }
    /**
     * Inset padding consumes the insets it applies, so descendants asking for the same insets
     * don't pad again.
     */
    fun WindowInsetsModifier.windowInsetsPadding(insets: WindowInsets): WindowInsetsModifier = updateComposeModifier { windowInsetsPadding(insets) }
}
