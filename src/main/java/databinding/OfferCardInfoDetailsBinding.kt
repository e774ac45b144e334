package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import app.lifecycle.LayoutIds
import app.lifecycle.ViewIds
import com.teldevo.ui.views.cards.OfferCardRatingsView

/**
 * Binding of layout offer_card_info_details: the information block of an offer on its details page: where, what, its ratings and price.
 */
class OfferCardInfoDetailsBinding private constructor(root: View) : ViewsDataBinding(root) {
    @JvmField val tvLocation: TextView = ViewCompat.requireViewById(root, ViewIds.tvLocation)
    @JvmField val tvTitle: TextView = ViewCompat.requireViewById(root, ViewIds.tvTitle)
    @JvmField val vRatings: OfferCardRatingsView = ViewCompat.requireViewById(root, ViewIds.vRatings)
    @JvmField val tvDescription: TextView = ViewCompat.requireViewById(root, ViewIds.tvDescription)
    @JvmField val vPrice: ComposeView = ViewCompat.requireViewById(root, ViewIds.vPrice)
    @JvmField val vChooseDate: Button = ViewCompat.requireViewById(root, ViewIds.vChooseDate)
    @JvmField val divider: View = ViewCompat.requireViewById(root, ViewIds.divider)

    /** Whether the divider under the block shows. */
    var showDivider: Boolean = false
        set(value) { field = value; markDirty() }

    /** Whether the offer's badge shows. */
    var showBadge: Boolean = false
        set(value) { field = value; markDirty() }

    /** Whether the block is laid out for a landscape screen, its parts side by side. */
    var isLandscape: Boolean = false
        set(value) { field = value; markDirty() }

    override fun bindVariables() {
        divider.visibility = if (showDivider) View.VISIBLE else View.GONE
        (root as android.widget.LinearLayout).orientation = if (isLandscape) android.widget.LinearLayout.HORIZONTAL else android.widget.LinearLayout.VERTICAL
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OfferCardInfoDetailsBinding {
            val root = inflater.inflate(LayoutIds.offer_card_info_details, parent, false)
            if (attachToParent) parent?.addView(root)
            return OfferCardInfoDetailsBinding(root)
        }
    }
}
