/*
 * Inflates sales_argument and finds its icon, label and info icon once, in the private
 * constructor. requireViewById makes a missing id fail there instead of leaving a null field.
 */
package app.ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import app.lifecycle.LayoutIds
import app.lifecycle.ViewIds
import com.teldevo.ui.views.OptionalIconView
import databinding.ViewsDataBinding

/**
 * Binding of layout sales_argument: a sales argument: its icon, label and the info icon that opens its note.
 */
class SalesArgumentBinding private constructor(root: View) : ViewsDataBinding(root) {
    @JvmField val icon: OptionalIconView = ViewCompat.requireViewById(root, ViewIds.icon)
    @JvmField val label: TextView = ViewCompat.requireViewById(root, ViewIds.label)
    @JvmField val savInfoIcon: ImageView = ViewCompat.requireViewById(root, ViewIds.savInfoIcon)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SalesArgumentBinding {
            // Inflated detached, then added by hand only when attachToParent is true and a parent
            // exists. A null parent leaves the view detached without error.
            val root = inflater.inflate(LayoutIds.sales_argument, parent, false)
            if (attachToParent) parent?.addView(root)
            return SalesArgumentBinding(root)
        }
    }
}
