package tracking

import com.teldevo.shared.common.tracking.TrackingScreen

/** The names screens are sent with in tracked values. */
object TrackingScreenNames {
    fun of(screen: TrackingScreen): String = screen.friendlyName
}
