package consent

import com.teldevo.shared.common.tracking.TrackingScreen
import tracking.Tracker

/**
 * Tracks the user's answers to the consent request on [screen]; [handler] records them.
 */
class ConsentFacade(
    private val tracker: Tracker,
    private val screen: TrackingScreen,
    handler: ConsentFacadeHandler,
) {
    fun onAcceptAll() = track("accept_all")

    fun onOpenConsentPreferences() = track("open_preferences")

    private fun track(action: String) = tracker.structured(screen).categoryAndAction("consent", action).track()
}
