package ui.theme.component

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * The default comes from persistentListOf(), evaluated again for each instance built without an
 * argument.
 */
data class TopBarActionScope(
    val dropdownItems: ImmutableList<TopBarActionItem> = persistentListOf()
) {
    override fun toString(): String {
        return "HtgTopBarActionScope(dropdownItems=$dropdownItems)"
    }
}
