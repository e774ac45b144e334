package ui.theme.component

import Og.a_2
import Og.b_2

/**
 * The default comes from a_2.a(), evaluated again for each instance built without an argument.
 */
data class TopBarActionScope(
    val dropdownItems: b_2 = a_2.a()
) {
    override fun toString(): String {
        return "HtgTopBarActionScope(dropdownItems=$dropdownItems)"
    }
}
