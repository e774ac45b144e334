package logging

import android.util.Log
import app.logging.Logger
import app.tracking3.SnowplowEventConsumer
import javax.inject.Inject
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Hands warnings and errors to the analytics tracker's local event sink, one JSON record per line
 * with its priority, tag, message and, when there is one, the throwable's class. Nothing is sent
 * over the network from here.
 */
class SnowplowTree @Inject constructor(
    private val eventConsumer: SnowplowEventConsumer
) : Logger.Tree() {

    override fun log(priority: Int, tag: String, message: String, throwable: Throwable?) {
        if (priority < Log.WARN) return
        val fields = mutableMapOf(
            "event" to JsonPrimitive(EVENT_NAME),
            "priority" to JsonPrimitive(priority),
            "tag" to JsonPrimitive(tag),
            "message" to JsonPrimitive(message),
        )
        if (throwable != null) {
            fields["exception"] = JsonPrimitive(throwable.javaClass.name)
        }
        eventConsumer.consume(JsonObject(fields).toString())
    }

    private companion object {
        const val EVENT_NAME = "log"
    }
}
