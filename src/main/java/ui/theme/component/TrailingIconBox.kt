package ui.theme.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import app.ui.modifier.AppRow
import app.ui.modifier.BoxScopeWrapper

/**
 * Box content of the trailing icons: a vertically centered row holding the icons.
 */
internal class TrailingIconBox(
    private val showErrorIcon: Boolean,
    private val showWarningIcon: Boolean,
    private val showChevron: Boolean,
    private val showClearButton: Boolean,
    private val onValueChange: (String) -> Unit,
) {

    @Composable
    fun invoke(boxScope: BoxScopeWrapper) {
        run {
            // The row centres the icons vertically. A new TrailingIconRow is built on each call,
            // so flag changes reach the row.
            AppRow(
                verticalAlignment = Alignment.CenterVertically,
                content = {
                    TrailingIconRow(
                        showErrorIcon, showWarningIcon, showChevron, showClearButton,
                        onValueChange,
                    ).invoke(this)
                }
            )
        }
    }
}
