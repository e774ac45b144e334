package app.calendar2

import com.teldevo.shared.common.tracking.TrackingScreen
import tracking.Tracker
import tracking.forScreen

/** Tracks whether a stay was picked with fixed or flexible dates. */
class CalendarTracker {
    fun trackFixedDates(tracker: Tracker, screen: TrackingScreen) {
        tracker.forScreen(screen).event("calendar", "dates", "fixed").send()
    }

    fun trackFlexibleDates(tracker: Tracker, screen: TrackingScreen) {
        tracker.forScreen(screen).event("calendar", "dates", "flexible").send()
    }
}
