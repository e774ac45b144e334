package app.performance

/** Builders of the measured performance events. */
object PerformanceEvents {
    /** Time the autocomplete screen is open. */
    fun autocomplete(): Event = Event("autocomplete", "open_duration")

    class Event(private val category: String, private val name: String) {
        private var stage = PerformanceMetric.STAGE_START

        fun open(): Event = apply { stage = PerformanceMetric.STAGE_START }

        fun close(): Event = apply { stage = PerformanceMetric.STAGE_END }

        fun toMetric(): PerformanceMetric = PerformanceMetric(category, name, pageGroup = null, stage = stage)
    }
}
