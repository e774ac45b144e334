package com.teldevo.shared.common.model.filters

/** The server's answer for a set of filters: the filters with their counts. */
class FiltersResult(var filters: Filters)

/**
 * These filters with what [other] holds: [other]'s filters, keeping this search's place and dates
 * where [other] has none, and the extra params of both; these filters when [other] is null.
 */
fun Filters.merge(other: Filters?): Filters = other?.copy(
    calendar = other.calendar ?: calendar,
    location = other.location ?: location,
    dateRange = other.dateRange ?: dateRange,
    extraParams = HashMap(extraParams.orEmpty() + other.extraParams.orEmpty()),
) ?: this
