/*
 * Emits the wrapped composable content when rendered within a caller's box scope.
 */
package ui.theme.component

import app.ui.modifier.BoxScopeWrapper
import androidx.compose.runtime.Composable

class TopBarBoxWrapper(
    private val content: @Composable () -> Unit
) {
    @Composable
    fun renderBox(boxScope: BoxScopeWrapper) {
        content()
    }
}
