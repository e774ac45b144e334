package wishlist

import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.tracking.TrackingScreen
import eventparams.OfferImpressionParams
import tracking.Tracker

/** Tracks what the user does with wish lists, on the screen where it happened. */
class WishlistTracker(private val tracker: Tracker) {

    /** The wish lists were opened for [offer], shown at [position]. */
    fun trackWishListOpen(offer: Offer, position: Int, screen: TrackingScreen) {
        track(screen, "open", offer, position)
    }

    /** [offer], shown at [position], was opened. */
    fun trackOfferClick(offer: Offer, position: Int, screen: TrackingScreen) {
        track(screen, "offer_click", offer, position)
    }

    /** [offer], shown at [position], was saved. */
    fun trackOfferAdded(offer: Offer, position: Int, screen: TrackingScreen) {
        track(screen, "add_offer", offer, position)
    }

    /** [offer], shown at [position], was removed. */
    fun trackOfferRemoved(offer: Offer, position: Int, screen: TrackingScreen) {
        track(screen, "remove_offer", offer, position)
    }

    private fun track(screen: TrackingScreen, action: String, offer: Offer, position: Int) {
        val builder = tracker.structured(screen).categoryAndAction(CATEGORY, action)
        builder.parameters.putAll(OfferImpressionParams.of(offer, position))
        builder.track()
    }

    private companion object {
        const val CATEGORY = "wishlist"
    }
}
