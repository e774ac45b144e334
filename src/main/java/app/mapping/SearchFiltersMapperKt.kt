/*
 * Converts SearchParams into an AttributeHolder, typing each recognized key as either a single
 * value or a collection.
 */
package app.mapping

import filters.AttributeDescriptor
import filters.AttributeHolder
import filters.AttributeType
import filters.CombinedLocaleFactory

import com.teldevo.shared.common.search.SearchParams
import com.teldevo.shared.common.search.SearchParamsKey

fun SearchParams.toSearchFilters(): AttributeHolder {
    // Indexed keys such as "foo[0]" and "foo[1]" both reduce to "foo" before matching a
    // SearchParamsKey, and distinct() then handles each key only once. Keys that match no
    // SearchParamsKey are dropped.
    return toMap()
        .keys
        .mapNotNull { entry ->
            SearchParamsKey.values().find { key -> key.value == entry.substringBefore("[") }
        }
        .distinct()
        .let { params ->
            val builder = CombinedLocaleFactory()
            params.forEach { key ->
                if (key.multi) {
                    val paramValues = getMultiParam(key).values.toList()
                    // An empty list, or a null or empty single value, adds nothing, so such keys
                    // are missing from the result.
                    if (paramValues.isNotEmpty()) {
                        builder.addAll(AttributeDescriptor(key.value, AttributeType.COLLECTION), paramValues)
                    }
                } else {
                    val paramValue = getParam(key)
                    if (!paramValue.isNullOrEmpty()) {
                        builder.add(AttributeDescriptor(key.value, AttributeType.SINGLE), paramValue)
                    }
                }
            }
            builder.build()
        }
}
