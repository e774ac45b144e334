/*
 * Pairs start and end performance metrics and sends finished ones to the tracker. A start waits in
 * a pending list; a matching end updates the stored start, removes it and tracks it; a complete
 * metric is tracked at once after any pending match is dropped. Matching uses indexOf, so it
 * depends on PerformanceMetric's equals.
 */
package app.performance

import app.errors.logging.logException
import app.logging.Logger
import tracking.Tracker
import tracking.TrackingEvent
import tracking.TrackingEventType
import tracking.TrackingParameter
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.tracking.TrackingScreen
import java.util.Collections

class PerformanceMetricsProcessor(private val tracker: Tracker) {

    private val pendingMetrics: MutableList<PerformanceMetric> = Collections.synchronizedList(mutableListOf())

    fun process(metric: PerformanceMetric) {
        // Flags are checked start, end, complete in that order, so the first true one wins; the
        // else branch logs rather than throws.
        when {
            metric.isStart -> trackAdded(metric)
            metric.isEnd -> trackUpdated(metric)
            metric.isComplete -> trackRemoved(metric)
            else -> IllegalStateException("Metric not supported $metric")
                .logException(AppErrorCategory.performance)
        }
    }

    private fun trackAdded(metric: PerformanceMetric) {
        // A repeated start replaces the earlier equal entry and moves to the end of the list.
        val index = pendingMetrics.indexOf(metric)
        if (index > -1) {
            pendingMetrics.removeAt(index)
        }
        pendingMetrics.add(metric)
    }

    private fun trackUpdated(metric: PerformanceMetric) {
        val index = pendingMetrics.indexOf(metric)
        // An end with no pending start is ignored and not tracked.
        if (index < 0) {
            return
        }

        // The stored start instance is updated and tracked, not the incoming end.
        val existing = pendingMetrics[index]
        existing.update(metric)

        pendingMetrics.removeAt(index)

        sendTracking(existing)
    }

    private fun trackRemoved(metric: PerformanceMetric) {
        val index = pendingMetrics.indexOf(metric)
        if (index > -1) {
            pendingMetrics.removeAt(index)
        }
        sendTracking(metric)
    }

    private fun sendTracking(metric: PerformanceMetric) {
        Logger.tag("PerfMetricsProcessor").log("Tracked %s", metric)
        tracker
            .buildEvent(TrackingEvent.PERFORMANCE_EVENT, TrackingScreen.NOT_AVAILABLE)
            .withEventType(TrackingEventType.PERFORMANCE)
            .param(TrackingParameter.CATEGORY, metric.category)
            .param(TrackingParameter.NAME, metric.name)
            .param(TrackingParameter.PAGE_GROUP, metric.pageGroup)
            .param(TrackingParameter.DURATION, metric.duration)
            .track()
    }

    companion object
}
