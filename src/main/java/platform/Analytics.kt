package platform

import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap

/**
 * App lifecycle milestones (e.g. [STARTUP]), each kept with the time it was last reached
 * (milliseconds since boot).
 */
class Analytics private constructor() {

    private val events = ConcurrentHashMap<String, Long>()

    fun track(event: String) {
        events[event] = SystemClock.elapsedRealtime()
    }

    companion object {
        /** The start-up settings are loaded and the first screen can be shown. */
        const val STARTUP = "startup"

        private val instance = Analytics()

        @JvmStatic
        fun getInstance(): Analytics = instance
    }
}
