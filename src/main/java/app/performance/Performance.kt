package app.performance

/** Receives performance measurements. */
interface Performance {
    fun submit(performanceMetric: PerformanceMetric)
}
