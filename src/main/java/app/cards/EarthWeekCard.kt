/*
 * Shows a promotion card whose impression, close and tap each send a structured
 * "promotion"/"earthweek" event through the inherited trackEvent. Closing also tells the user
 * session to silence this promotion. Tapping opens the configured promotion URL in a custom tab,
 * but only when the card's context resolves to a FragmentActivity.
 */
package app.cards

import routes.OpenCustomTabRouteFactory
import routes.OpenCustomTabRouteFactory.OpenCustomTabRequest
import tracking.Tracker
import app.injection.UserSession
import androidx.fragment.app.FragmentActivity
import com.teldevo.shared.common.tracking.TrackingScreen
import contextutils.ContextUtils

class EarthWeekCard constructor(
    tracker: Tracker,
    screen: TrackingScreen,
    position: Int,
    private val userSession: UserSession,
    private val weekEarthPromotionUrl: String,
    private val openCustomTabRouteFactory: OpenCustomTabRouteFactory
) : TrackedCard(tracker, screen, position) {

    override fun getName(): String = EarthWeekCard::class.java.simpleName

    override fun getType(): CardType = CardType.EARTH_WEEK

    override fun onImpression(tracker: Tracker, screen: TrackingScreen, event: String?) {
        trackEvent("promotion", "earthweek", "show", null)
    }

    override fun onClose() {
        userSession.silenceEarthWeekPromotion()
        trackEvent("promotion", "earthweek", "close", null)
    }

    fun onTap() {
        trackEvent("promotion", "earthweek", "tap", null)
        // The tap event is tracked before this lookup, so it is recorded even when no
        // FragmentActivity is found and nothing opens.
        val activity = ContextUtils.findActivity(context)
        if (activity is FragmentActivity) {
            openCustomTabRouteFactory.create(OpenCustomTabRequest(weekEarthPromotionUrl)).navigate(activity)
        }
    }
}
