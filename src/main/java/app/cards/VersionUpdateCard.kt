/*
 * Shows an app-update card that tracks "promotion"/"version_update_card" events for impression,
 * close and update taps. Closing silences the update promotion in the user session. An update tap
 * runs a new FallbackAction's navigate only when the card's context resolves to a
 * FragmentActivity; otherwise just the event is sent.
 */
package app.cards

import app.injection.UserSession
import androidx.fragment.app.FragmentActivity
import com.teldevo.shared.common.tracking.TrackingScreen
import tracking.Tracker
import app.navigation3.FallbackAction
import contextutils.ContextUtils

class VersionUpdateCard constructor(
    tracker: Tracker,
    screen: TrackingScreen,
    position: Int,
    private val userSession: UserSession
) : TrackedCard(tracker, screen, position) {

    override fun getName(): String = VersionUpdateCard::class.java.simpleName

    override fun getType(): CardType = CardType.UPDATE

    override fun onImpression(tracker: Tracker, screen: TrackingScreen, event: String?) {
        trackEvent("promotion", "version_update_card", "show", null)
    }

    override fun onClose() {
        userSession.silenceUpdatePromotion()
        trackEvent("promotion", "version_update_card", "close", null)
    }

    fun onUpdate() {
        trackEvent("promotion", "version_update_card", "update", null)
        val activity = ContextUtils.findActivity(context)
        if (activity is FragmentActivity) {
            FallbackAction().navigate(activity)
        }
    }
}
