/*
 * Runs the stored content lambda with the given RowScopeWrapper as its receiver, passing the row
 * scope through.
 */
package ui.theme.component

import app.ui.modifier.RowScopeWrapper
import androidx.compose.runtime.Composable

class TopBarRowContent(
    private val content: @Composable RowScopeWrapper.() -> Unit
) {
    @Composable
    fun renderRow(rowScope: RowScopeWrapper) {
        content(rowScope)
    }
}
