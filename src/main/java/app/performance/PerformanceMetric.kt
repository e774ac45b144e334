package app.performance

/**
 * One performance measurement step. A [STAGE_START] metric waits for the [STAGE_END] metric with
 * the same category, name and page group; a [STAGE_COMPLETE] metric carries its own duration.
 * Equality covers only category, name and page group, so start and end of one measurement match.
 */
class PerformanceMetric(
    val category: String,
    val name: String,
    val pageGroup: String?,
    private val stage: String,
    private val timestamp: Long = System.currentTimeMillis(),
    duration: Long = 0
) {
    /** Milliseconds from start to end, once [update]d with the end metric. */
    var duration: Long = duration
        private set

    val isStart: Boolean get() = stage == STAGE_START
    val isEnd: Boolean get() = stage == STAGE_END
    val isComplete: Boolean get() = stage == STAGE_COMPLETE

    /** Sets the duration from this start to the given [end]. */
    fun update(end: PerformanceMetric) {
        duration = end.timestamp - timestamp
    }

    override fun equals(other: Any?): Boolean =
        other is PerformanceMetric && category == other.category && name == other.name && pageGroup == other.pageGroup

    override fun hashCode(): Int = (category.hashCode() * 31 + name.hashCode()) * 31 + (pageGroup?.hashCode() ?: 0)

    override fun toString(): String = "PerformanceMetric($category, $name, $pageGroup, $stage, $duration ms)"

    companion object {
        const val STAGE_START = "start"
        const val STAGE_END = "end"
        const val STAGE_COMPLETE = "complete"
    }
}
