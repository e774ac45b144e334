/*
 * Represents a card asking the user to review the property of one order. It tracks impression,
 * close and open events under "frontdoor", each described by whether the order has offer data.
 * Closing increments a per-order dismiss count in the user session, and opening launches the
 * order's review URL in a custom tab. Sorting places these cards by type ordinal against other
 * cards and by check-out date among themselves.
 */
package app.cards

import routes.OpenCustomTabRouteFactory
import routes.OpenCustomTabRouteFactory.OpenCustomTabRequest
import tracking.Tracker
import app.injection.UserSession
import androidx.fragment.app.FragmentActivity
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.orders.Order
import com.teldevo.shared.common.tracking.TrackingScreen
import app.errors.logging.logException
import contextutils.ContextUtils
import java.text.SimpleDateFormat

class PropertyReviewCard constructor(
    tracker: Tracker,
    screen: TrackingScreen,
    position: Int,
    val dateFormat: SimpleDateFormat,
    val order: Order,
    private val userSession: UserSession,
    private val routeFactory: OpenCustomTabRouteFactory
) : TrackedCard(tracker, screen, position) {

    /**
     * The order id suffix gives each order's card its own name, e.g. "PropertyReviewCard#42" for
     * order id 42.
     */
    override fun getName(): String = PropertyReviewCard::class.java.simpleName + "#" + order.orderId

    override fun getType(): CardType = CardType.PROPERTY_REVIEW

    override fun onImpression(tracker: Tracker, screen: TrackingScreen, event: String?) {
        trackEvent(
            "frontdoor",
            "set_booking_review_impression",
            "",
            if (order.hasOfferData()) "offer_available" else "offer_not_available"
        )
    }

    override fun onClose() {
        userSession.incrementPropertyReviewDismissCount(order.orderId)
        trackEvent(
            "frontdoor",
            "close_booking_review",
            "",
            if (order.hasOfferData()) "offer_available" else "offer_not_available"
        )
    }

    fun openBookingReview() {
        trackEvent(
            "frontdoor",
            "open_booking_review",
            "",
            if (order.hasOfferData()) "offer_available" else "offer_not_available"
        )
        // The open event is already tracked here, so it is recorded even when no review is needed
        // and the method returns without navigating.
        if (!order.isPropertyReviewNeeded) return

        val activity = ContextUtils.findActivity(context)
        if (activity is FragmentActivity) {
            // Relies on propertyReviewUrl being non-null whenever isPropertyReviewNeeded is true,
            // since !! throws on null.
            routeFactory.create(OpenCustomTabRequest(order.propertyReviewUrl!!, TrackingScreen.BOOKING_PROPERTY_REVIEW))
                .navigate(activity)
        } else {
            // A context without a FragmentActivity is logged under the front-door category instead
            // of thrown, so the tap ends quietly.
            val ex = IllegalArgumentException("View is created with non activity context: $context")
            logException(ex, AppErrorCategory.frontDoor())
        }
    }

    override operator fun compareTo(item: ContactFormInputItem): Int = compareByType(item)

    // Review cards are ordered among themselves by check-out date
    override fun compareByType(item: ContactFormInputItem): Int {
        var compared: Int
        if (item !is PropertyReviewCard) {
            compared = super.compareByType(item)
        } else {
            compared = 0
            // If either order lacks a check-out date the cards compare as equal and return 0.
            if (order.checkOut != null && item.order.checkOut != null) {
                compared = order.checkOut!!.compareTo(item.order.checkOut)
            }
        }
        return compared
    }
}
