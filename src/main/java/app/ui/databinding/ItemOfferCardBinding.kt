/*
 * Inflates item_offer_card and finds the card, click area, gallery, selection label and info block
 * once, in the constructor, so callers use them as typed fields. The constructor is private, so
 * inflate is the only way to build the binding from outside.
 */
package app.ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import app.lifecycle.LayoutIds
import app.lifecycle.ViewIds
import com.google.android.material.card.MaterialCardView
import com.teldevo.ui.components.cards.offer.OfferCardGalleryView
import com.teldevo.ui.components.cards.offer.OfferCardInfoSerpView
import databinding.ViewsDataBinding

/**
 * Binding of layout item_offer_card: an offer card of the search results, its photos, the label of
 * the selected offer and its information block.
 */
class ItemOfferCardBinding private constructor(root: View) : ViewsDataBinding(root) {
    /**
     * The layout's root must itself be a MaterialCardView, or this cast throws when the binding is
     * built.
     */
    @JvmField val sloiCard: MaterialCardView = root as MaterialCardView
    /**
     * requireViewById throws at once for a missing id instead of leaving a null field.
     */
    @JvmField val sloiClickArea: View = ViewCompat.requireViewById(root, ViewIds.sloiClickArea)
    @JvmField val sloiGallery: OfferCardGalleryView = ViewCompat.requireViewById(root, ViewIds.sloiGallery)
    @JvmField val sloiSelectionLabel: TextView = ViewCompat.requireViewById(root, ViewIds.sloiSelectionLabel)
    @JvmField val sloiInfo: OfferCardInfoSerpView = ViewCompat.requireViewById(root, ViewIds.sloiInfo)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemOfferCardBinding {
            // Inflating with attachToParent false still applies the parent's layout params to the
            // root. The view is then added by hand, and a null parent just leaves it detached.
            val root = inflater.inflate(LayoutIds.item_offer_card, parent, false)
            if (attachToParent) parent?.addView(root)
            return ItemOfferCardBinding(root)
        }
    }
}
