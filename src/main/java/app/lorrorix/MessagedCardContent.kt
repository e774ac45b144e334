/*
 * Renders the given message as strong body text inside a box scope.
 */
package app.lorrorix

import app.ui.modifier.BoxScopeWrapper
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.HtgText
import ui.theme.foundation.strong
import androidx.compose.runtime.Composable

internal class MessagedCardContent(
    private val message: String
) {
    @Composable
    operator fun invoke(scope: BoxScopeWrapper) {
        // Only the text and style are set, so every other text property comes from the component's
        // defaults.
        HtgText(
            text = message,
            style = HtgTheme.typography.body.strong()
        )
    }
}
