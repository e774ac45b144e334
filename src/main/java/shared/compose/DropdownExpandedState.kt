package shared.compose

/**
 * Whether a dropdown is open.
 */
interface DropdownExpandedState {
    fun isExpanded(): Boolean
    fun setExpanded(expanded: Boolean)
}
