/*
 * Wraps another provider and keeps one session id shared by a configured list of screens. The id
 * is created the first time an event arrives from one of those screens. The injected writer stores
 * it in the params. It is cleared when the restart check matches, so the next session-screen event
 * starts a fresh id.
 */
package app.tracking

import tracking.TrackingEvent
import tracking.TrackingEventBuilder
import tracking.TrackingProvider
import app.tracking.ids.IdGenerator
import com.teldevo.shared.common.tracking.TrackingScreen

class SessionTrackingProvider(
    private val actual: TrackingProvider,
    private val sessionRestartCheck: SessionRestartCheck,
    private val sessionApplication: SessionParamsWriter,
    private val screens: List<TrackingScreen>,
) : TrackingProvider by actual {

    /**
     * Holds per-instance state that lives across all tracked events; null means no session is
     * open.
     */
    private var currentSessionId: String? = null

    override fun track(event: TrackingEvent, screen: TrackingScreen, params: TrackingEventBuilder) {
        // A matching event ends the current session; the next session screen starts a new one
        if (sessionRestartCheck.shouldRestartSession(event, params)) {
            // The check runs before the id is applied. So if a restarting event comes from a
            // session screen, it already carries the new id.
            currentSessionId = null
        }

        if (screen.isSessionScreen()) {
            if (currentSessionId == null) {
                currentSessionId = IdGenerator.newSessionId()
            }
            // The id cannot be null here, because the block just above assigns it whenever it was
            // null.
            sessionApplication.applySessionId(params, currentSessionId!!)
        }
        actual.track(event, screen, params)
    }

    private fun TrackingScreen.isSessionScreen(): Boolean {
        return screens.any { it == this }
    }

    fun interface SessionParamsWriter {
        fun applySessionId(params: TrackingEventBuilder, sessionId: String)
    }

    fun interface SessionRestartCheck {
        fun shouldRestartSession(event: TrackingEvent, params: TrackingEventBuilder): Boolean
    }
}
