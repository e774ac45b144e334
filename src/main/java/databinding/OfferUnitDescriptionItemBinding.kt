package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import app.lifecycle.LayoutIds
import app.lifecycle.ViewIds
import com.teldevo.ui.views.OptionalIconView

/**
 * Binding of layout offer_unit_description_item: one thing a unit of an offer has: its icon and label.
 */
class OfferUnitDescriptionItemBinding private constructor(root: View) : ViewsDataBinding(root) {
    @JvmField val icon: OptionalIconView = ViewCompat.requireViewById(root, ViewIds.icon)
    @JvmField val label: TextView = ViewCompat.requireViewById(root, ViewIds.label)

    companion object {
        /** A row on its own, not yet added to a parent. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): OfferUnitDescriptionItemBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OfferUnitDescriptionItemBinding {
            val root = inflater.inflate(LayoutIds.offer_unit_description_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return OfferUnitDescriptionItemBinding(root)
        }
    }
}
