/*
 * Closes the dropdown when invoked by setting its expanded state to false.
 */
package ui.theme.component

import shared.compose.DropdownExpandedState

class DropdownDismiss(
    private val expanded: DropdownExpandedState
) {
    operator fun invoke() {
        expanded.setExpanded(false)
    }
}
