package app.tracking3

import payload.SelfDescribingJson
import tracking.TrackingEventBuilder
import tracking.TrackingEventType

/**
 * Builds the self-describing data of events that are neither page views nor structured events:
 * the event's parameters under the schema of its type.
 */
object SelfDescribingDataFactory {
    private const val SCHEMA_PREFIX = "iglu:com.teldevo/event-app-"
    private const val SCHEMA_SUFFIX = "/jsonschema/1-0-0"

    @JvmStatic
    @Throws(com.teldevo.tracker.DataValidationException::class)
    fun create(params: TrackingEventBuilder): SelfDescribingJson {
        if (params.eventType == TrackingEventType.UNDEFINED) {
            throw com.teldevo.tracker.DataValidationException("Event type is not defined: $params")
        }
        val name = params.eventType.name.lowercase().replace('_', '-')
        return SelfDescribingJson(SCHEMA_PREFIX + name + SCHEMA_SUFFIX, HashMap(params.parameters))
    }
}
