/*
 * Wraps the Material 3 DropdownMenu so that the app's menus take their open state from a
 * DropdownState and their color from AppTheme. By default the menu uses the theme's small shape
 * and no offset.
 */
package app.ui.modifier

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import ui.theme.AppTheme
import ui.theme.core.DropdownState

/** A dropdown menu in the theme's surface color, shown while [state] is expanded. */
@Composable
fun AppDropdownMenu(
    state: DropdownState,
    onDismissRequest: () -> Unit,
    offset: DpOffset = DpOffset(0.dp, 0.dp),
    shape: Shape = AppTheme.shapes.small,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Dismissal only calls onDismissRequest, so the caller must collapse state for the menu to
    // close.
    DropdownMenu(
        expanded = state.isExpanded,
        onDismissRequest = onDismissRequest,
        offset = offset,
        shape = shape,
        containerColor = AppTheme.colors.surface.background,
        content = content,
    )
}
