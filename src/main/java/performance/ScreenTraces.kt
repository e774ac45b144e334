package performance

import app.performance.PerformanceMetric
import com.teldevo.shared.common.tracking.TrackingScreen

private const val CATEGORY = "screen"

/**
 * Time from creating a screen until its content is loaded.
 */
fun screenLoadTrace(screen: TrackingScreen): ScreenTrace = ScreenTrace("load_duration", screen)

/**
 * Time from creating a screen until its first frame is drawn.
 */
fun screenRenderTrace(screen: TrackingScreen): ScreenTrace = ScreenTrace("render_duration", screen)

/**
 * One measurement of a screen; the screen's name is its page group, so traces of different screens
 * don't match.
 */
class ScreenTrace(private val name: String, private val screen: TrackingScreen) {
    fun start(): PerformanceMetric =
        PerformanceMetric(CATEGORY, name, pageGroup = screen.friendlyName, stage = PerformanceMetric.STAGE_START)
}
