/*
 * Hands back the given SnowplowEventConsumer unchanged as the EventConsumer.
 */
package app.tracking4

import app.events.EventConsumer
import app.tracking3.SnowplowEventConsumer

class EventConsumerAdapter {

    fun provideConsumer(snowplowEventConsumer: SnowplowEventConsumer): EventConsumer {
        return snowplowEventConsumer
    }
}
