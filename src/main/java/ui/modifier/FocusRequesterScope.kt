/*
 * Focus calls for a wrapper chain of type T; each appends the matching Compose focus modifier
 * through updateComposeModifier and returns a new T instead of changing the receiver.
 */
package ui.modifier

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged

interface FocusRequesterScope<T : ModifierWrapper> : ChainedModifier {
    fun T.focusRequester(focusRequester: FocusRequester): T =
        updateComposeModifier { focusRequester(focusRequester) }

    fun T.onFocusChanged(onFocusChanged: (FocusState) -> Unit): T =
        updateComposeModifier { onFocusChanged(onFocusChanged) }
}
