package viewtracking

import com.teldevo.shared.common.tracking.TrackingScreen
import tracking.Tracker

/**
 * Something shown on screen whose impression is tracked once it stayed visible [delay]
 * milliseconds; [id] tells impressions apart.
 */
interface Impression {
    val id: String
    val delay: Int

    fun track(tracker: Tracker, screen: TrackingScreen, comparisonId: String?)
}
