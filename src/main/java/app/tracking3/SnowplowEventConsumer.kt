package app.tracking3

import app.events.EventConsumer
import app.tracking.storage.EventStorage

/**
 * Hands the events of the analytics tracker to the local event sink.
 */
class SnowplowEventConsumer(private val storage: EventStorage) : EventConsumer {
    override fun consume(event: String) {
        storage.save(event)
    }
}
