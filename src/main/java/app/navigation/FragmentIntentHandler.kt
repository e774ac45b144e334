package app.navigation

import android.os.Bundle
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * Passes the extras of intents the main activity receives (e.g. a requested tab) on to its
 * fragments. Extras sent before a fragment listens wait in the channel.
 */
class FragmentIntentHandler {

    private val channel = Channel<Bundle>(Channel.UNLIMITED)

    suspend fun handle(extras: Bundle) {
        channel.send(extras)
    }

    fun intents(): ReceiveChannel<Bundle> = channel
}
