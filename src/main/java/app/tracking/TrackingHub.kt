/*
 * Implements Tracker by handing out event builders bound to one fixed chain of decorators that
 * finished events pass through. From the outside in, the chain is screen-id assignment, the three
 * session layers, the default decorators, impression classification, logging and event storage.
 * Last comes the dispatcher, which publishes each event to `observeEvents` subscribers and then
 * calls each registered provider. `setUserId` is sent through the same chain. The dispatcher reads
 * its provider set at track time, so providers added after construction still receive later
 * events.
 */
package app.tracking

import app.errors.logging.logException
import app.logging.Logger
import kotlinx.serialization.json.Json
import tracking.Tracker
import tracking.Tracker.TrackedEvent
import tracking.TrackingEvent
import tracking.TrackingEventBuilder
import tracking.TrackingEventBuilder.AnalyticsEventBuilder
import tracking.TrackingEventType
import tracking.TrackingProvider
import tracking.UserAttribute
import app.tracking.events.EventBuilderFactory
import app.tracking.ids.IdGenerator
import app.tracking.storage.EventStorage
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.tracking.TrackingScreen
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class TrackingHub(
    storage: EventStorage,
    json: Json
) : Tracker {

    private val eventSubject = PublishSubject.create<TrackedEvent>()
    /**
     * This must stay declared before `trackingChain`. Property initializers run in order and
     * `getTrackingChain` reads `dispatcher`, so swapping them would pass null into the chain.
     */
    private val dispatcher = ProviderDispatcher()
    /**
     * This layer is outermost, so screen ids are set before the session layers run, and it catches
     * exceptions thrown anywhere further down.
     */
    private val trackingChain = ScreenIdTrackingProvider(
        TrackingChainFactory.createTrackingChain(
            getTrackingChain(storage, json)
        )
    )

    override fun detailsOpen(screen: TrackingScreen): AnalyticsEventBuilder {
        // Each convenience method pairs a TrackingEvent constant with its matching event type on a
        // builder from `buildEvent`.
        return buildEvent(TrackingEvent.DETAILS_OPEN_EVENT, screen).withEventType(TrackingEventType.DETAILS_OPEN)
    }

    override fun error(screen: TrackingScreen): AnalyticsEventBuilder {
        return buildEvent(TrackingEvent.ERROR_EVENT, screen).withEventType(TrackingEventType.ERROR)
    }

    override fun createEventBuilder(): EventBuilderFactory.Builder {
        return EventBuilderFactory.Builder(trackingChain)
    }

    override fun search(screen: TrackingScreen): AnalyticsEventBuilder {
        return buildEvent(TrackingEvent.SEARCH_EVENT, screen).withEventType(TrackingEventType.SEARCH)
    }

    override fun push(screen: TrackingScreen): AnalyticsEventBuilder {
        return buildEvent(TrackingEvent.PUSH_EVENT, screen).withEventType(TrackingEventType.PUSH)
    }

    override fun structured(screen: TrackingScreen): AnalyticsEventBuilder {
        return buildEvent(TrackingEvent.STRUCTURED_EVENT, screen).withEventType(TrackingEventType.STRUCTURED)
    }

    override fun generic(screen: TrackingScreen): AnalyticsEventBuilder {
        return buildEvent(TrackingEvent.GENERIC_EVENT, screen).withEventType(TrackingEventType.GENERIC)
    }

    override fun buildEvent(
        event: TrackingEvent,
        screen: TrackingScreen
    ): AnalyticsEventBuilder {
        return AnalyticsEventBuilder(trackingChain, event, screen)
    }

    override fun addProvider(trackingProvider: TrackingProvider) {
        dispatcher.addProvider(trackingProvider)
    }

    override fun conversion(screen: TrackingScreen): AnalyticsEventBuilder {
        return buildEvent(TrackingEvent.CONVERSION_EVENT, screen).withEventType(TrackingEventType.CONVERSION)
    }

    override fun observeEvents(): Observable<TrackedEvent> {
        // A PublishSubject does not replay events, so subscribers see only events tracked after
        // they subscribe.
        return eventSubject
    }

    override fun setUserId(userId: String) {
        trackingChain.setUserId(userId)
    }

    private fun getTrackingChain(storage: EventStorage, json: Json): TrackingProvider {
        return TrackingDecorators.Default.decorate(
            ImpressionTrackingProvider(
                LoggingTrackingProvider(EventStorageProvider(dispatcher, storage, json))
            )
        )
    }

    private inner class ProviderDispatcher() : TrackingProvider {

        /**
         * A LinkedHashSet keeps insertion order, so providers are called in the order they were
         * added.
         */
        private val providers: MutableSet<TrackingProvider> = LinkedHashSet()

        override fun track(
            event: TrackingEvent,
            screen: TrackingScreen,
            params: TrackingEventBuilder
        ) {
            // Subscribers are notified before any provider, and they receive the same params
            // object that the providers then get.
            eventSubject.onNext(TrackedEvent(event, screen, params))
            for (trackingProvider in providers) {
                trackingProvider.track(event, screen, params)
            }
        }

        override fun setUserId(userId: String) {
            for (trackingProvider in providers) {
                trackingProvider.setUserId(userId)
            }
        }

        override fun setUserAttributes(attributes: List<UserAttribute>) {
            for (trackingProvider in providers) {
                trackingProvider.setUserAttributes(attributes)
            }
        }

        // Only one provider per class is registered
        fun addProvider(trackingProvider: TrackingProvider) {
            if (!hasProviderOfType(trackingProvider)) {
                providers.add(trackingProvider)
            }
        }

        /**
         * `isInstance` is true when the new provider is of an existing provider's class or a
         * subclass of it. So a subclass is rejected after its parent, but a parent is still
         * accepted after its subclass.
         */
        fun hasProviderOfType(trackingProvider: TrackingProvider): Boolean {
            for (provider in providers) {
                if (provider.javaClass.isInstance(trackingProvider)) {
                    return true
                }
            }
            return false
        }
    }

    private class LoggingTrackingProvider(private val actual: TrackingProvider) : TrackingProvider by actual {
        override fun track(
            event: TrackingEvent,
            screen: TrackingScreen,
            params: TrackingEventBuilder
        ) {
            Logger.tag("Tracker").info("%s: %s context = '%s'", event, params, screen)
            actual.track(event, screen, params)
        }
    }

    private class ScreenIdTrackingProvider(private val actual: TrackingProvider) : TrackingProvider by actual {
        override fun track(event: TrackingEvent, screen: TrackingScreen, params: TrackingEventBuilder) {
            try {
                // Only SCREEN_VIEW makes a new id. It is stored on the screen object, so later
                // events from that screen reuse it until the next screen view.
                if (event === TrackingEvent.SCREEN_VIEW) {
                    screen.screenId = IdGenerator.newScreenId()
                }
                // A screen id already present on the params is kept and not overwritten.
                if (params.screenId == null) {
                    params.screenId = screen.screenId
                }
                actual.track(event, screen, params)
            } catch (e: Exception) {
                logException(
                    IllegalStateException("Event tracking failed: $event, $screen, $params",
                        e
                    ), AppErrorCategory.unknown()
                )
            }
        }
    }
}
