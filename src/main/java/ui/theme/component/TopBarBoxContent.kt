/*
 * Renders the stored composable content within a box scope that the caller supplies.
 */
package ui.theme.component

import app.ui.modifier.BoxScopeWrapper
import androidx.compose.runtime.Composable

class TopBarBoxContent(
    private val content: @Composable () -> Unit
) {
    @Composable
    fun renderBox(boxScope: BoxScopeWrapper) {
        content()
    }
}
