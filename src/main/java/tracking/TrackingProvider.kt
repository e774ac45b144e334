package tracking

import com.teldevo.shared.common.tracking.TrackingScreen

/** A destination of tracked events and user data. */
interface TrackingProvider {
    fun track(event: TrackingEvent, screen: TrackingScreen, params: TrackingEventBuilder)

    fun setUserId(userId: String)

    fun setUserAttributes(attributes: List<UserAttribute>)
}
