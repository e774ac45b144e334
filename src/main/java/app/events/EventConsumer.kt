package app.events

/**
 * Receives each tracked event, serialized, once the tracker has processed it.
 */
interface EventConsumer {
    fun consume(event: String)
}
