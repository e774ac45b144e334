/*
 * Inflates the offer card photo layout and exposes its one image view for callers to load into;
 * the root is added to the parent only when attachToParent is true and a parent is given, and
 * building throws if the image id is absent.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.ViewCompat
import app.lifecycle.LayoutIds
import app.lifecycle.ViewIds

/**
 * Binding of layout offer_card_media: the photo of an offer card.
 */
class OfferCardMediaBinding private constructor(root: View) : ViewsDataBinding(root) {
    @JvmField val offerMediaImage: ImageView = ViewCompat.requireViewById(root, ViewIds.offerMediaImage)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OfferCardMediaBinding {
            val root = inflater.inflate(LayoutIds.offer_card_media, parent, false)
            if (attachToParent) parent?.addView(root)
            return OfferCardMediaBinding(root)
        }
    }
}
