/*
 * Builds three SessionTrackingProvider layers over a given provider, one each for front door,
 * wishlist and details. Each layer has its own screen list, restart condition and writer. The
 * front-door and wishlist layers both write `params.sessionId`, while the details layer writes a
 * "detailsId" entry into the parameter map. Their screen lists do not overlap, but the details
 * list shares screens with both, so those events carry a session id and a details id.
 */
package app.tracking

import tracking.TrackingEvent
import tracking.TrackingEventBuilder
import tracking.TrackingEventType
import tracking.TrackingParameter
import tracking.TrackingProvider
import com.teldevo.shared.common.tracking.TrackingScreen

object TrackingChainFactory {

    /**
     * For example, a FRONT_DOOR event creates id X and a later POPULAR_DETAILS event reuses X. A
     * structured change_tab/change_to_search event then clears X, and the next FRONT_DOOR event
     * gets a new id.
     */
    private fun buildFrontDoorChain(actual: TrackingProvider): TrackingProvider {
       return SessionTrackingProvider(actual,
            sessionRestartCheck = { event, params -> isChangeToSearch(event, params) },
            sessionApplication = { params: TrackingEventBuilder, sessionId: String -> applySearchSessionId(params, sessionId) },
            screens = listOf(TrackingScreen.FRONT_DOOR, TrackingScreen.POPULAR_DETAILS, TrackingScreen.RECENT_DETAILS)
        )
    }

    /**
     * All three conditions must hold: a structured event, category "change_tab" and action
     * "change_to_search".
     */
    private fun isChangeToSearch(event: TrackingEvent, params: TrackingEventBuilder,): Boolean {
        return event == TrackingEvent.STRUCTURED_EVENT
                && params[TrackingParameter.CATEGORY] == "change_tab"
                && params[TrackingParameter.ACTION] == "change_to_search"
    }

    private fun applySearchSessionId(params: TrackingEventBuilder, sessionId: String) {
        params.sessionId = sessionId
    }

    private fun buildDetailsChain(actual: TrackingProvider): TrackingProvider {
       return SessionTrackingProvider(actual,
            sessionRestartCheck = { event, params -> isDetailsOpen(event, params) },
            sessionApplication = { params, sessionId -> applyDetailsId(params, sessionId) },
            screens = listOf(TrackingScreen.DETAILS, TrackingScreen.WISHLIST_DETAILS, TrackingScreen.RECENT_DETAILS, TrackingScreen.POPULAR_DETAILS)
        )
    }

    /**
     * Any event whose type is DETAILS_OPEN restarts the details id, whatever its TrackingEvent is;
     * `TrackingHub.detailsOpen` sets this type.
     */
    private fun isDetailsOpen(event: TrackingEvent, params: TrackingEventBuilder,): Boolean {
        return params.eventType == TrackingEventType.DETAILS_OPEN
    }

    private fun applyDetailsId(params: TrackingEventBuilder, sessionId: String) {
        params.parameters["detailsId"] = sessionId
    }

    private fun buildWishlistChain(actual: TrackingProvider): TrackingProvider {
       return SessionTrackingProvider(actual,
            sessionRestartCheck = { event, params -> isChangeToWishlist(event, params) },
            sessionApplication = { params: TrackingEventBuilder, sessionId: String -> applyWishlistSessionId(params, sessionId) },
            screens = listOf(TrackingScreen.WISHLIST, TrackingScreen.WISHLIST_DETAILS, TrackingScreen.WISHLIST_MAP)
        )
    }

    private fun isChangeToWishlist(event: TrackingEvent, params: TrackingEventBuilder,): Boolean {
        return event == TrackingEvent.STRUCTURED_EVENT
                && params[TrackingParameter.CATEGORY] == "change_tab"
                && params[TrackingParameter.ACTION] == "change_to_wishlist"
    }

    private fun applyWishlistSessionId(params: TrackingEventBuilder, sessionId: String) {
        params.sessionId = sessionId
    }

    fun createTrackingChain(actual: TrackingProvider): TrackingProvider {
        // Events pass from the outermost layer inward, so the front-door layer writes first, then
        // wishlist, then details, and then the event reaches `actual`.
        return buildFrontDoorChain(buildWishlistChain(buildDetailsChain(actual)))
    }
}
