/*
 * Picks the tracking screen from whether the session has a token and exposes the session's name
 * and auth state.
 */
package app.help.steps

import tracking.Tracker
import app.base.BaseViewModel
import app.injection.UserSession
import com.teldevo.shared.common.tracking.TrackingScreen
import app.tracking.ids.IdGenerator

class HelpBookingNotFoundViewModel(
    tracker: Tracker,
    private val userSession: UserSession,
) : BaseViewModel(tracker) {

    override val trackingScreen: TrackingScreen =
        if (userSession.hasToken()) {
            TrackingScreen.HELP_BOOKING_NOT_FOUND_AUTH
        } else {
            TrackingScreen.HELP_BOOKING_NOT_FOUND_NO_AUTH
        }

    init {
        // A new screen id is assigned only when none is set yet, so an id already on the screen is
        // kept.
        if (trackingScreen.screenId.isNullOrBlank()) {
            trackingScreen.screenId = IdGenerator.newScreenId()
        }
    }

    /**
     * Falls back to an empty string when the session has no name.
     */
    fun getBookingReference(): String = userSession.getName() ?: ""

    fun isAuthenticated(): Boolean = userSession.hasToken()
}
