/*
 * Exposes the Compose window-inset padding modifiers as chainable extensions on T, each wrapping
 * exactly one Compose call through updateComposeModifier.
 */
package ui.modifier

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.windowInsetsPadding

interface WindowInsetsModifier<T : ModifierWrapper> : ChainedModifier {
    /**
     * Marks the given insets as consumed for content inside this modifier, so inset padding
     * applied further in does not add them a second time.
     */
    fun T.consumeWindowInsets(insets: WindowInsets): T = updateComposeModifier { consumeWindowInsets(insets) }
    fun T.imePadding(): T = updateComposeModifier { imePadding() }
    fun T.navigationBarsPadding(): T = updateComposeModifier { navigationBarsPadding() }
    fun T.statusBarsPadding(): T = updateComposeModifier { statusBarsPadding() }
    /**
     * Covers the status bar and navigation bar insets together.
     */
    fun T.systemBarsPadding(): T = updateComposeModifier { systemBarsPadding() }
    fun T.windowInsetsPadding(insets: WindowInsets): T = updateComposeModifier { windowInsetsPadding(insets) }
}
