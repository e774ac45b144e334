/*
 * Flattens an AttributeHolder into a SearchFiltersParams map, writing collections in the indexed
 * key form that toSearchFilters strips.
 */
package app.mapping

import filters.AttributeHolder
import filters.AttributeType

import com.teldevo.shared.common.search.SearchFiltersParams
import com.teldevo.shared.common.search.SearchParams

fun AttributeHolder.toSearchParams(): SearchParams {
    val params = mutableMapOf<String, Any>()
    val multiParamsIndex = mutableMapOf<String, Int>()
    attributes.forEach { attribute ->
        if (attribute.descriptor.type == AttributeType.COLLECTION) {
            // Indexes are counted per key in attribute order, so three COLLECTION values for "tag"
            // become "tag[0]", "tag[1]" and "tag[2]".
            val index = multiParamsIndex.getOrElse(attribute.descriptor.key) { 0 }
            params["${attribute.descriptor.key}[$index]"] = attribute.value
            multiParamsIndex[attribute.descriptor.key] = index + 1
        } else {
            params[attribute.descriptor.key] = attribute.value
        }
    }
    return SearchFiltersParams(params)
}
