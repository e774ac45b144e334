/*
 * Inflates a unit of an offer and exposes its title, a container for its description rows and a
 * Compose view for its price as public fields; nothing here fills them, so callers set the text,
 * add the rows and set the price content.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import app.lifecycle.LayoutIds
import app.lifecycle.ViewIds

/**
 * Binding of layout offer_unit_card_info: a unit of an offer: its title, what it has and its price.
 */
class OfferUnitCardInfoBinding private constructor(root: View) : ViewsDataBinding(root) {
    @JvmField val title: TextView = ViewCompat.requireViewById(root, ViewIds.title)
    @JvmField val descriptionContainer: LinearLayout = ViewCompat.requireViewById(root, ViewIds.descriptionContainer)
    @JvmField val priceView: ComposeView = ViewCompat.requireViewById(root, ViewIds.priceView)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OfferUnitCardInfoBinding {
            val root = inflater.inflate(LayoutIds.offer_unit_card_info, parent, false)
            // With a null parent the root is returned unattached even when attachToParent is true.
            if (attachToParent) parent?.addView(root)
            return OfferUnitCardInfoBinding(root)
        }
    }
}
