/*
 * Decorates a TrackingProvider: track is intercepted to keep a JSON copy of each event in the
 * in-memory EventStorage, and all other members are delegated to actual unchanged.
 */
package app.tracking

import app.tracking.storage.EventStorage
import com.teldevo.shared.common.tracking.TrackingScreen
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import tracking.TrackingEvent
import tracking.TrackingEventBuilder
import tracking.TrackingProvider

/**
 * Writes each event as one JSON line to [storage], then forwards it to [actual].
 */
internal class EventStorageProvider(
    private val actual: TrackingProvider,
    private val storage: EventStorage,
    private val json: Json
) : TrackingProvider by actual {

    override fun track(event: TrackingEvent, screen: TrackingScreen, params: TrackingEventBuilder) {
        // Parameter values become JSON strings through toString, and null values become JSON null;
        // for example, a count of 3 is stored as "3".
        val record = JsonObject(
            mapOf(
                "event" to JsonPrimitive(event.eventName),
                "screen" to JsonPrimitive(screen.friendlyName),
                "type" to JsonPrimitive(params.eventType.name),
                "params" to JsonObject(params.parameters.mapValues { JsonPrimitive(it.value?.toString()) })
            )
        )
        // The record is saved before forwarding, so it is kept even if actual.track throws.
        storage.save(json.encodeToString(JsonObject.serializer(), record))
        actual.track(event, screen, params)
    }
}
