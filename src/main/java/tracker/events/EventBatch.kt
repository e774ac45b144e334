/*
 * Wraps what is sent for one or more tracked events: a payload, the ids of the events it carries,
 * whether sending is deferred, and the user agent read from the payload.
 */
package tracker.events

import payload.MutablePayload
import payload.Payload
import payload.SelfDescribingJson

class EventBatch {
    val payload: Payload
    val isDeferred: Boolean
    val eventIds: List<Any>
    val userAgent: String?

    constructor(payload: Payload, emitterEventId: Long, isDeferred: Boolean) {
        // A single id is still kept in a list, so both constructors expose eventIds the same way.
        val ids = mutableListOf<Any>()
        ids += emitterEventId
        eventIds = ids

        this.payload = payload
        this.isDeferred = isDeferred

        this.userAgent = extractUserAgent(payload)
    }

    constructor(
        payloads: List<Payload>,
        emitterEventIds: List<Any>
    ) {
        var userAgent: String? = null

        // userAgent is overwritten for each payload, so the batch keeps the last payload's value,
        // or null if that payload has none.
        val dataList = payloads.map { payload ->
            userAgent = extractUserAgent(payload)
            payload.map
        }

        // All payload maps are wrapped in one self-describing JSON; if build returns null, the
        // payload stays empty.
        this.payload = MutablePayload().apply {
            SelfDescribingJson("iglu:com.snowplowanalytics.snowplow/payload_data/jsonschema/1-0-4", dataList)
                .build()?.let { putAll(it) }
        }
        this.eventIds = emitterEventIds

        this.isDeferred = false
        this.userAgent = userAgent
    }

    private fun extractUserAgent(payload: Payload): String? {
        // Only a HashMap holding a String under ua yields a value; anything else gives null.
        return (payload.map as? HashMap<*, *>)?.get("ua") as? String
    }
}
