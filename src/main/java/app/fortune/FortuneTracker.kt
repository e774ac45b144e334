/*
 * Sends structured tracking events under the fortune category. Each impression label is reported
 * at most once per tracker instance, while every tap is sent.
 */
package app.fortune

import app.savedstate.ScreenTrackingData
import tracking.Tracker

internal class FortuneTracker(
    private val tracker: Tracker,
) {
    companion object {
        private const val CATEGORY = "fortune"
    }

    private val shownLabels = mutableListOf<String>()

    fun trackImpression(
        trackingScreen: ScreenTrackingData,
        label: String
    ) {
        // shownLabels is never cleared, so a repeated label is dropped even when trackingScreen
        // differs.
        if (shownLabels.contains(label)) {
            return
        }
        shownLabels.add(label)
        tracker.structured(trackingScreen.screen).categoryAndAction(CATEGORY, "impression", label).track()
    }

    fun trackTap(
        trackingScreen: ScreenTrackingData,
        label: String
    ) {
        tracker.structured(trackingScreen.screen).categoryAndAction(CATEGORY, "tap", label).track()
    }
}
