package com.teldevo.shared.common.search

import java.util.Calendar

/**
 * These params without their dates when the arrival (or the date range start) lies before today,
 * since such a search cannot be run again as it was.
 */
fun SearchParams.withoutInvalidDates(): SearchParams {
    val today = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time
    val start = arrival ?: dateRangeFrom ?: return this
    if (!start.before(today)) return this
    val params = toMap().filterKeys { key ->
        key != SearchParamsKey.ARRIVAL.value &&
            key != SearchParamsKey.DURATION.value &&
            !key.startsWith(SearchParamsKey.DATE_RANGE.value)
    }
    return SearchFiltersParams(params)
}
