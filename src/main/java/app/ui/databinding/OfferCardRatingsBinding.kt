/*
 * Inflates offer_card_ratings and finds, once in the constructor, the ComposeView for the stars
 * and the three text views for score, label and review count. requireViewById makes a missing id
 * fail at construction instead of leaving a null field.
 */
package app.ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import app.lifecycle.LayoutIds
import app.lifecycle.ViewIds
import databinding.ViewsDataBinding

/**
 * Binding of layout offer_card_ratings: the ratings of an offer: its stars, score, word and number of reviews.
 */
class OfferCardRatingsBinding private constructor(root: View) : ViewsDataBinding(root) {
    /**
     * The binding puts no Compose content into this view, so whatever it shows is set by its
     * caller.
     */
    @JvmField val rbRating: ComposeView = ViewCompat.requireViewById(root, ViewIds.rbRating)
    @JvmField val tvRating: TextView = ViewCompat.requireViewById(root, ViewIds.tvRating)
    @JvmField val tvRatingLabel: TextView = ViewCompat.requireViewById(root, ViewIds.tvRatingLabel)
    @JvmField val tvRatingCount: TextView = ViewCompat.requireViewById(root, ViewIds.tvRatingCount)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OfferCardRatingsBinding {
            // Inflated detached, then added by hand only when attachToParent is true and a parent
            // exists.
            val root = inflater.inflate(LayoutIds.offer_card_ratings, parent, false)
            if (attachToParent) parent?.addView(root)
            return OfferCardRatingsBinding(root)
        }
    }
}
