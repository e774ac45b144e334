/*
 * Wraps content in Compose's SelectionContainer so the user can select and copy text inside it.
 */
package app.ui.modifier

import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable

@Composable
fun TextSelectionContainer(
    content: @Composable () -> Unit,
) {
    SelectionContainer(
        content = content
    )
}
