package performance

import app.performance.PerformanceMetric
import com.teldevo.shared.common.tracking.TrackingScreen

/**
 * Traces measured per screen, grouped by the screen's name: how long it took to load, how long it
 * stayed visible and how long its search results took.
 */
object PerformanceTraces {
    private const val CATEGORY = "screen"

    fun screenLoad(screen: TrackingScreen): Trace = Trace("load_duration", screen)

    fun screenVisible(screen: TrackingScreen): Trace = Trace("visible_duration", screen)

    fun searchResults(screen: TrackingScreen): Trace = Trace("search_results_duration", screen)

    /** Starts or stops one trace; the metrics of a start and its stop match by name and screen. */
    class Trace(private val name: String, private val screen: TrackingScreen) {
        private var stage = PerformanceMetric.STAGE_START

        fun start(): Trace = apply { stage = PerformanceMetric.STAGE_START }

        fun stop(): Trace = apply { stage = PerformanceMetric.STAGE_END }

        fun build(): PerformanceMetric = PerformanceMetric(CATEGORY, name, pageGroup = screen.friendlyName, stage = stage)
    }
}
