/*
 * Renders the title content and hands it the Float value that was stored at construction.
 */
package ui.theme.component

import app.ui.modifier.BoxScopeWrapper
import androidx.compose.runtime.Composable

class TopBarTitleBox(
    private val content: @Composable (Float) -> Unit,
    private val value: Float
) {
    @Composable
    fun renderBox(boxScope: BoxScopeWrapper) {
        content(value)
    }
}
