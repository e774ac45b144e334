package app.tracking.storage

/**
 * Local sink of tracked events: keeps the last [capacity] serialized events in memory.
 */
class EventStorage(private val capacity: Int = 200) {
    private val events = ArrayDeque<String>()

    @Synchronized
    fun save(event: String) {
        if (events.size == capacity) events.removeFirst()
        events.addLast(event)
    }

    @Synchronized
    fun events(): List<String> = events.toList()
}
