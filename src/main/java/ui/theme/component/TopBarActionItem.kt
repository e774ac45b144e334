/*
 * Describes one top-bar action: its icon, title, visibility rule, display type and click handler.
 * Equality and hashing cover every field, including the handler.
 */
package ui.theme.component

import icons.IconProvider

class TopBarActionItem(
    val icon: IconProvider,
    val title: String,
    val visibility: ActionVisibility,
    val type: ActionType,
    val onClick: () -> Unit
) {

    enum class ActionType {
        IconOnly,
        TextOnly,
        IconAndText,
    }

    enum class ActionVisibility {
        IfRoom,
        Always,
        Never
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TopBarActionItem) return false
        if (icon != other.icon) return false
        if (title != other.title) return false
        if (visibility != other.visibility) return false
        if (type != other.type) return false
        // onClick is compared with ==, so two items are equal only when they hold the same
        // function object.
        if (onClick != other.onClick) return false
        return true
    }

    override fun hashCode(): Int {
        // Uses a 31-multiplier combination over the same fields, in the same order as equals, so
        // equal items hash equally.
        var result = icon.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + visibility.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + onClick.hashCode()
        return result
    }

    override fun toString(): String {
        return "HtgTopBarActionItem(" +
                "icon=$icon, " +
                "title=$title, " +
                "visibility=$visibility, " +
                "type=$type, " +
                "onClick=$onClick" +
                ")"
    }
}
