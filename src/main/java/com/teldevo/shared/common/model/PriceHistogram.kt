package com.teldevo.shared.common.model

/**
 * How many offers cost how much a night: [buckets] counts in equal steps from [min] to [max].
 * [heights] are the bars to draw after [reBucket].
 */
class PriceHistogram(val min: Int = 0, val max: Int = 0, val buckets: List<Int> = emptyList()) {

    var heights: List<Float> = emptyList()
        private set

    /**
     * Keeps the buckets that reach into [from]..[to] (the slider's range; null is open) and makes
     * each bar's height its share of the highest, a bucket with offers at least [minHeight].
     */
    fun reBucket(minHeight: Float, from: Int?, to: Int?) {
        if (buckets.isEmpty()) return
        val step = (max - min).toFloat() / buckets.size
        val kept = buckets.filterIndexed { i, _ ->
            (to == null || min + i * step <= to) && (from == null || min + (i + 1) * step >= from)
        }
        val highest = kept.maxOrNull()?.takeIf { it > 0 } ?: 1
        heights = kept.map { if (it == 0) 0f else maxOf(minHeight, it.toFloat() / highest) }
    }
}
