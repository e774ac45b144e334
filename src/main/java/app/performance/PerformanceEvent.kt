package app.performance

/**
 * Builders of the app-wide performance measurements: the time spent in the foreground and in the
 * background, each as a trace started and stopped by separate metrics, and the launch time,
 * measured before it is reported.
 */
object PerformanceEvent {
    private const val CATEGORY = "app"

    fun foregroundTrace(): Trace = Trace("foreground_duration")

    fun backgroundTrace(): Trace = Trace("background_duration")

    fun builder(): Builder = Builder()

    /** Starts or stops one trace; the metrics of a start and its stop match by name. */
    class Trace(private val name: String) {
        private var stage = PerformanceMetric.STAGE_START

        fun start(): Trace = apply { stage = PerformanceMetric.STAGE_START }

        fun stop(): Trace = apply { stage = PerformanceMetric.STAGE_END }

        fun build(): PerformanceMetric = PerformanceMetric(CATEGORY, name, pageGroup = null, stage = stage)
    }

    /** The launch time, from the process start to the first screen, in milliseconds. */
    class Builder {
        private var startTime = 0L
        private var endTime = 0L

        fun startTime(startTime: Long): Builder = apply { this.startTime = startTime }

        fun endTime(endTime: Long): Builder = apply { this.endTime = endTime }

        fun build(): PerformanceMetric = PerformanceMetric(
            CATEGORY,
            "launch_duration",
            pageGroup = null,
            stage = PerformanceMetric.STAGE_COMPLETE,
            timestamp = endTime,
            duration = endTime - startTime,
        )
    }
}
