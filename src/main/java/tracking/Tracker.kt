package tracking

import app.tracking.events.EventBuilderFactory
import com.teldevo.shared.common.tracking.TrackingScreen
import io.reactivex.Observable
import tracking.TrackingEventBuilder.AnalyticsEventBuilder

/**
 * The app's analytics tracker: builds events for a screen and hands them to the registered
 * [TrackingProvider]s.
 */
interface Tracker {
    fun buildEvent(event: TrackingEvent, screen: TrackingScreen): AnalyticsEventBuilder

    fun structured(screen: TrackingScreen): AnalyticsEventBuilder

    fun detailsOpen(screen: TrackingScreen): AnalyticsEventBuilder

    fun error(screen: TrackingScreen): AnalyticsEventBuilder

    fun search(screen: TrackingScreen): AnalyticsEventBuilder

    fun push(screen: TrackingScreen): AnalyticsEventBuilder

    fun generic(screen: TrackingScreen): AnalyticsEventBuilder

    fun conversion(screen: TrackingScreen): AnalyticsEventBuilder

    /** An event of [screen], see [OfferEventBuilder.event]. */
    fun newEvent(screen: TrackingScreen): OfferEventBuilder = forScreen(screen)

    /** Builder for user attributes, sent to every provider on commit. */
    fun createEventBuilder(): EventBuilderFactory.Builder

    fun addProvider(trackingProvider: TrackingProvider)

    fun observeEvents(): Observable<TrackedEvent>

    fun setUserId(userId: String)

    /** One tracked event as passed to the providers. */
    class TrackedEvent(
        val event: TrackingEvent,
        val screen: TrackingScreen,
        val params: TrackingEventBuilder
    )
}
