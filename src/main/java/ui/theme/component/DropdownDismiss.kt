package ui.theme.component

class DropdownDismiss(
    private val expanded: DropdownExpandedState
) {
    /**
     * Closes the dropdown by clearing the shared expanded flag.
     */
    operator fun invoke() {
        expanded.expanded = false
    }
}
