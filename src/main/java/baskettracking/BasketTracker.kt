package baskettracking

import com.teldevo.shared.common.tracking.TrackingScreen
import tracking.Tracker

/** Tracks what the user does with the add-ons of the booking [orderId]. */
class BasketTracker(private val tracker: Tracker, private val orderId: String) {

    fun trackToggle(isSelected: Boolean) = track(if (isSelected) "select" else "unselect")

    fun trackCheckout() = track("checkout")

    fun trackLinkClick() = track("link")

    private fun track(action: String) {
        tracker.structured(TrackingScreen.BOOKING_DETAILS).categoryAndAction("insurance", action, orderId).track()
    }
}
