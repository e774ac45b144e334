package matching

import tracking.TrackingEventBuilder
import tracking.TrackingKey

/**
 * Builds lookup keys from event values joined by "_" and finds the mappings they name.
 */
object EventMatching {
    /** The mapped values of the keys that have one, in key order. */
    fun <T> getMatchingItems(mappings: Map<String, T>, vararg keys: String): List<T> =
        keys.mapNotNull { mappings[it] }

    /** "v1", "v1_v2", ... for the values of [fields] that are set, in order. */
    fun structuredKeys(params: TrackingEventBuilder, vararg fields: TrackingKey): Array<String> =
        progressiveKeys(fields.mapNotNull { params.getString(it) })

    /** "prefix", "prefix_v1", "prefix_v1_v2", ... for the values of [fields] that are set. */
    fun prefixedKeys(prefix: String, params: TrackingEventBuilder, vararg fields: TrackingKey): Array<String> =
        progressiveKeys(listOf(prefix) + fields.mapNotNull { params.getString(it) })

    private fun progressiveKeys(parts: List<String>): Array<String> =
        parts.indices.map { parts.subList(0, it + 1).joinToString("_") }.toTypedArray()
}
