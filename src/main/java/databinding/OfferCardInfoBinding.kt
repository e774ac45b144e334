/*
 * Holds the location, title, ratings, description and price views of an offer card's information
 * block as public fields that callers fill. Each lookup throws at construction if the layout lacks
 * its id. The private constructor leaves the companion inflate as the only way to build one.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import app.lifecycle.LayoutIds
import app.lifecycle.ViewIds
import com.teldevo.ui.views.cards.OfferCardRatingsView

/**
 * Binding of layout offer_card_info: the information block of an offer card: where, what, its ratings and price.
 */
class OfferCardInfoBinding private constructor(root: View) : ViewsDataBinding(root) {
    @JvmField val tvLocation: TextView = ViewCompat.requireViewById(root, ViewIds.tvLocation)
    @JvmField val tvTitle: TextView = ViewCompat.requireViewById(root, ViewIds.tvTitle)
    @JvmField val vRatings: OfferCardRatingsView = ViewCompat.requireViewById(root, ViewIds.vRatings)
    @JvmField val tvDescription: TextView = ViewCompat.requireViewById(root, ViewIds.tvDescription)
    @JvmField val vPrice: ComposeView = ViewCompat.requireViewById(root, ViewIds.vPrice)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OfferCardInfoBinding {
            // Inflating against the parent without attaching still gives the root that parent's
            // layout params. A null parent with attachToParent true returns an unattached root.
            val root = inflater.inflate(LayoutIds.offer_card_info, parent, false)
            if (attachToParent) parent?.addView(root)
            return OfferCardInfoBinding(root)
        }
    }
}
