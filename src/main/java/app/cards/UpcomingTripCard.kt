/*
 * Represents a card for one upcoming order, tracking impression, close, details and directions
 * events under "frontdoor", mostly described by whether the order has offer data. Closing
 * increments a per-order dismiss count in the user session. Details open through a caller-supplied
 * callback with the order id and front-door origin. Directions open through a navigation Intent
 * built from the order's geolocation. Trip cards sort among themselves by check-in date.
 */
package app.cards

import app.bookings.BookingDetailsRequest
import app.injection.UserSession
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.orders.Order
import com.teldevo.shared.common.tracking.TrackingScreen
import tracking.Tracker
import app.errors.logging.logException
import navigation.NavigationIntents
import java.text.SimpleDateFormat

class UpcomingTripCard constructor(
    tracker: Tracker,
    screen: TrackingScreen,
    position: Int,
    val dateFormat: SimpleDateFormat,
    val order: Order,
    private val userSession: UserSession
) : TrackedCard(tracker, screen, position) {

    override fun getName(): String = UpcomingTripCard::class.java.simpleName + "#" + order.orderId

    override fun getType(): CardType = CardType.UPCOMING_TRIP

    override fun onImpression(tracker: Tracker, screen: TrackingScreen, event: String?) {
        trackEvent(
            "frontdoor",
            "set_booking_card_impression",
            "",
            if (order.hasOfferData()) "offer_available" else "offer_not_available"
        )
    }

    override fun onClose() {
        userSession.incrementUpcomingTripDismissCount(order.orderId)
        trackEvent(
            "frontdoor",
            "close_booking_card",
            "",
            if (order.hasOfferData()) "offer_available" else "offer_not_available"
        )
    }

    /**
     * The callback may be null; the event is tracked either way, and with no callback nothing else
     * happens.
     */
    fun openBookingDetails(openBookingDetails: ((BookingDetailsRequest.Params) -> Unit)?) {
        trackEvent(
            "frontdoor",
            "open_booking_card_details",
            "",
            if (order.hasOfferData()) "offer_available" else "offer_not_available"
        )
        openBookingDetails?.invoke(BookingDetailsRequest.Params(order.orderId, BookingDetailsRequest.Origin.FRONT_DOOR))
    }

    fun openDirections() {
        trackEvent("frontdoor", "open_booking_card_directions", null, null)
        // A missing geolocation is logged as a NullPointerException and the method returns before
        // building any Intent.
        if (order.geoLocation == null) {
            val ex = NullPointerException("Failed to retrieve valid coordinates from the Order data model for the " +
            "navigation Intent.")
            logException(ex, AppErrorCategory.frontDoor())
            return
        }
        val i = NavigationIntents.createNavigateIntent(order.geoLocation!!)
        // If the Context was never set or has been collected, the safe call skips starting the
        // activity.
        context?.startActivity(i)
    }

    override operator fun compareTo(item: ContactFormInputItem): Int {
        return compareByType(item)
    }

    // Trip cards are ordered among themselves by check-in date
    override fun compareByType(item: ContactFormInputItem): Int {
        var compared: Int
        if (item !is UpcomingTripCard) {
            compared = super.compareByType(item)
        } else {
            compared = 0
            // A missing check-in date on either card leaves compared at 0, so the two rank equal.
            if (order.checkIn != null && item.order.checkIn != null) {
                compared = order.checkIn!!.compareTo(item.order.checkIn)
            }
        }
        return compared
    }
}
