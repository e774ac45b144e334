/*
 * File-private state for an action slot: either empty or holding one item.
 */
package ui.theme.component

private sealed class TopBarActionState {
    object Empty : TopBarActionState()
    data class Regular(val data: TopBarActionItem) : TopBarActionState()
}
