/*
 * Sends a structured "device"/"process_death" event at most once per checker instance, and only if
 * the first check reports that the activity was not restored.
 */
package app.tracking

import android.app.Activity
import tracking.Tracker
import com.teldevo.shared.common.tracking.TrackingScreen

class ProcessDeathChecker(private val androidHandler: ProcessDeathHandler) {

    private var reported = false

    fun checkProcessDeath(activity: Activity, isRestored: Boolean) {
        if (reported) return

        if (!isRestored) {
            androidHandler.trackProcessDeath()
            androidHandler.onActivityVisible(activity)
        }
        // This flag is set even when `isRestored` is true, so only the first call can ever track.
        reported = true
    }

    class ProcessDeathHandler(
        private val tracker: Tracker,
    ) {
        fun onActivityVisible(activity: Activity) {}

        fun trackProcessDeath() {
            tracker.structured(TrackingScreen.NOT_AVAILABLE)
                .categoryAndAction("device", "process_death")
                .track()
        }
    }
}
