package app.tracking

import com.teldevo.shared.common.tracking.TrackingScreen

/**
 * Names the screen a view model's screen views are tracked under.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class TrackScreen(val value: TrackingScreen)
