package app.tracking.ids

import java.util.UUID

/** Random UUID strings for tracking sessions and screen views. */
object IdGenerator {
    fun newSessionId(): String = UUID.randomUUID().toString()

    fun newScreenId(): String = UUID.randomUUID().toString()
}
