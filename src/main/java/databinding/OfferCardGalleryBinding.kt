/*
 * Looks up the photo gallery views of an offer card once and exposes them as fields for callers to
 * fill; no data is bound here. inflate builds the layout and adds it to the parent itself when
 * asked. The private constructor resolves every view with requireViewById.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewpager2.widget.ViewPager2
import app.lifecycle.LayoutIds
import app.lifecycle.ViewIds
import com.teldevo.ui.views.buttons.HeartToggleButton
import com.teldevo.ui.views.cards.SalesArgumentView
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

/**
 * Binding of layout offer_card_gallery: the photos of an offer card: the pager with its dots, the wish list heart, the share button, two sales arguments and a badge.
 */
class OfferCardGalleryBinding private constructor(root: View) : ViewsDataBinding(root) {
    /**
     * requireViewById throws IllegalArgumentException when an id is absent, so a layout missing
     * any of these views fails at construction.
     */
    @JvmField val viewPager: ViewPager2 = ViewCompat.requireViewById(root, ViewIds.viewPager)
    @JvmField val pagerIndicator: ScrollingPagerIndicator = ViewCompat.requireViewById(root, ViewIds.pagerIndicator)
    @JvmField val wishlistButton: HeartToggleButton = ViewCompat.requireViewById(root, ViewIds.wishlistButton)
    @JvmField val shareButton: ImageButton = ViewCompat.requireViewById(root, ViewIds.shareButton)
    @JvmField val savFirstSalesArgument: SalesArgumentView = ViewCompat.requireViewById(root, ViewIds.savFirstSalesArgument)
    @JvmField val savSecondSalesArgument: SalesArgumentView = ViewCompat.requireViewById(root, ViewIds.savSecondSalesArgument)
    @JvmField val badge: TextView = ViewCompat.requireViewById(root, ViewIds.badge)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OfferCardGalleryBinding {
            // attachToRoot is false, so the parent only supplies layout params. The root is added
            // below, and with a null parent attachToParent has no effect.
            val root = inflater.inflate(LayoutIds.offer_card_gallery, parent, false)
            if (attachToParent) parent?.addView(root)
            return OfferCardGalleryBinding(root)
        }
    }
}
