package startup

import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap

/**
 * Points reached during the app start, each kept with the time it was first reached
 * (milliseconds since boot).
 */
class StartupMarkers private constructor() {

    private val marks = ConcurrentHashMap<String, Long>()

    /**
     * Records [marker] unless it was already reached.
     */
    fun mark(marker: String) {
        marks.putIfAbsent(marker, SystemClock.elapsedRealtime())
    }

    companion object {
        const val SEARCH_TAB_OPENED = "search_tab_opened"
        const val SEARCH_FRAGMENT_CREATED = "search_fragment_created"

        private val instance = StartupMarkers()

        @JvmStatic
        fun getInstance(): StartupMarkers = instance
    }
}
