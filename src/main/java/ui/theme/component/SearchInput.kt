/*
 * Models text input as a sealed class whose one case bundles the current value, its change
 * callback, and keyboard options and actions.
 */
package ui.theme.component

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions

/**
 * Content taken as text input.
 */
public sealed class SearchInput {
    public data class Input(
        public val value: String,
        public val onValueChange: (value: String) -> Unit,
        public val keyboardActions: KeyboardActions,
        public val keyboardOptions: KeyboardOptions,
    ) : SearchInput()
}
