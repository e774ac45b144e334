package app.ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import app.lifecycle.LayoutIds
import app.lifecycle.ViewIds
import databinding.ViewsDataBinding
import items.ActionItem

/**
 * Binding of layout action_item: the header of an alternative search in the results, its heading
 * and subheading; the whole row is tapped to adjust the search.
 */
class ActionItemBinding private constructor(root: View) : ViewsDataBinding(root) {
    @JvmField val container: View = root
    @JvmField val txtHeading: TextView = ViewCompat.requireViewById(root, ViewIds.txtActionHeading)
    @JvmField val txtSubheading: TextView = ViewCompat.requireViewById(root, ViewIds.txtActionSubheading)

    var actionItem: ActionItem? = null
        set(value) {
            field = value
            markDirty()
        }

    var selected: Boolean = false
        set(value) {
            field = value
            markDirty()
        }

    override fun bindVariables() {
        val item = actionItem
        txtHeading.text = item?.heading
        // The alternative subheading stands in when the search sent no subheading.
        val subheading = item?.subheading ?: item?.altSubheading
        txtSubheading.text = subheading
        txtSubheading.isVisible = !subheading.isNullOrBlank()
        container.isSelected = selected
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActionItemBinding {
            val root = inflater.inflate(LayoutIds.action_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return ActionItemBinding(root)
        }
    }
}
