package app.fortune

import app.savedstate.ScreenTrackingData
import tracking.Tracker
import tracking.TrackingEventBuilder

internal class FortuneTracker(
    private val tracker: Tracker,
) {
    companion object {
        private const val CATEGORY = "fortune"
    }

    /**
     * Holds each label already sent, so every impression label is reported at most once per
     * tracker instance.
     */
    private val shownLabels = mutableListOf<String>()

    fun trackImpression(
        trackingScreen: ScreenTrackingData,
        label: String
    ) {
        if (shownLabels.contains(label)) {
            return
        }
        shownLabels.add(label)
        TrackingEventBuilder.AnalyticsEventBuilder.create(
            tracker.forScreen(trackingScreen.screen),
            CATEGORY,
            "impression",
            label,
        ).send()
    }

    /**
     * Taps are not deduplicated, so each call sends an event.
     */
    fun trackTap(
        trackingScreen: ScreenTrackingData,
        label: String
    ) {
        TrackingEventBuilder.AnalyticsEventBuilder.create(
            tracker.forScreen(trackingScreen.screen),
            CATEGORY,
            "tap",
            label,
        ).send()
    }
}
