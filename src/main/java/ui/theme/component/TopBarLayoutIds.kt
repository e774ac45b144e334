package ui.theme.component

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/** Layout ids of the parts of a top bar, which its measure policy looks children up by. */
enum class TopBarLayoutId {
    DismissButton,
    ActionButtons,
    Title,
}

/** Layout ids of the children of the top bar's action row. */
sealed class TopBarActionItemLayoutId {
    /** The "more" button that opens the dropdown of hidden items. */
    data object Dropdown : TopBarActionItemLayoutId()

    /** The action [item] shown in the row. */
    data class Regular(val item: TopBarActionItem) : TopBarActionItemLayoutId()
}

/** The action items that did not fit into the top bar and are listed in its dropdown. */
data class TopBarDropdownState(
    val items: ImmutableList<TopBarActionItem> = persistentListOf(),
)
